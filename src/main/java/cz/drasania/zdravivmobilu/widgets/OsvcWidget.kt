/*
 * Shows a date and an amount of money in the widget_osvc layout. Callers set date and money before
 * bind, which copies both strings into the holder's text views.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.R
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_osvc.view.*

class OsvcWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    private val layoutId = R.layout.widget_osvc

    override val viewLayoutId: Int get() {
        return this.layoutId
    }

    var date: String? = null
    var money: String? = null

    // If date or money is null, the matching text view is left empty.
    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        with(holder.itemView) {
            this.dateTextView.text = date
            this.moneyTextView.text = money
        }
    }
}
