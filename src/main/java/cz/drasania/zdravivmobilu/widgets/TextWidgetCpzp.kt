/*
 * Extends TextWidget's binding so the row is clickable only when onClickListener is set. Otherwise
 * it drops any listener and shows the text in gray.
 */
package cz.drasania.zdravivmobilu.widgets

import android.widget.TextView
import androidx.core.content.ContextCompat
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget

class TextWidgetCpzp : TextWidget() {

    override fun bind(holder: DynamicViewHolder) {
        super.bind(holder)

        val itemView = holder.itemView
        itemView.isClickable = if (onClickListener != null) {
            itemView.setOnClickListener(onClickListener)
            true
        } else {
            // A recycled view may still hold another row's listener, so it is cleared here.
            itemView.setOnClickListener(null)
            // This is a no-op if the layout has no textView.
            itemView.findViewById<TextView>(R.id.textView)?.setTextColor(ContextCompat.getColor(itemView.appContext, R.color.gray))
            false
        }
    }

}
