/*
 * Shows a titled amount on the blue background, with the amount text in a chosen color. The caller
 * sets title, money as an already formatted string and moneyColorRes before bind.
 */
package cz.drasania.zdravivmobilu.widgets

import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import cz.drasania.zdravivmobilu.R
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class MoneyWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    @LayoutRes
    private val layoutId = R.layout.widget_money

    override val viewLayoutId: Int
        get() = layoutId
    var title: String? = null
    var money: String? = null
    /**
     * Defaults to black; it must hold a color resource id because bind resolves it with
     * getETColor.
     */
    @ColorRes var moneyColorRes = R.color.black
    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val itemView = holder.itemView
        val context = itemView.context
        itemView.setBackgroundColor(context.getETColor(R.color.blueBackground))
        val moneyTextView =
            itemView.findViewById<TextView>(R.id.valueTextView)
        moneyTextView.setTextColor(context.getETColor(moneyColorRes))
        // A missing amount shows "-", while a missing title shows empty text.
        moneyTextView.text = money ?: "-"
        val titleTextView = itemView.findViewById<TextView>(R.id.titleTextView)
        titleTextView.text = title ?: ""
    }
}
