/*
 * Binds a single button on a blueBackground row. The row's own click listener is cleared and
 * onClickListener goes to the inner button only, so only the button reacts to taps.
 */
package cz.drasania.zdravivmobilu.widgets

import androidx.core.content.ContextCompat

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_btn_interactions.view.*

class DrugsSearchButtonWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override val viewLayoutId: Int = R.layout.widget_btn_interactions

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        with(holder) {
            // Clearing it also drops any listener a reused view still held.
            itemView.setOnClickListener(null)
            itemView.button.setOnClickListener(onClickListener)

            itemView.setBackgroundColor(ContextCompat.getColor(itemView.appContext, R.color.blueBackground))
        }
    }
}
