/*
 * Shows a message row when a list has nothing to show. bind sets only the text and its colour; any
 * action on tap comes from the onClickListener this row inherits.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.widget.TextView
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.getETColor

/**
 * The placeholder shown when there is no data; tapping it (its click listener) reloads.
 */
class NoDataWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override val viewLayoutId: Int
        get() = R.layout.my_widget_no_data

    var text: String? = null
    var resColor: Int = R.color.et_text

    override fun bind(holder: DynamicViewHolder) {
        val textView = holder.itemView.findViewById<TextView>(R.id.textView)
        textView.text = text
        textView.setTextColor(textView.context.getETColor(resColor))
    }
}
