/*
 * Fills an expense row from nullable fields that must be set before bind runs: a date formatted
 * with FormatterUtils.datePickerFormat, a location, an operation label and name, and a cost. Most
 * null fields write an empty string, so a reused view does not keep stale text. A null
 * operationNameLabel leaves the label's current text as it is.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_expense.view.*
import java.util.Date

class ExpenseWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    var date: Date? = null
    var locationName: String? = null
    var operationNameLabel: String? = null
    var operationName: String? = null
    var dateText: String? = null
    var cost: Double? = null

    override val viewLayoutId: Int
        get() = R.layout.widget_expense

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val widgetView = holder.itemView
        date?.let {
            widgetView.dateValueTextView.text = FormatterUtils.datePickerFormat.format(it)
        } ?: run {
            widgetView.dateValueTextView.text = ""
        }
        locationName?.let {
            widgetView.locationTextView.text = it
        } ?: kotlin.run {
            widgetView.locationTextView.text = ""
        }
        // There is no else branch here, so a null label keeps the text from the layout or from an
        // earlier bind.
        operationNameLabel?.let {
            widgetView.operationNameLabelTextView.text = it
        }
        operationName?.let {
            widgetView.operationNameTextView.text = it
        } ?: run {
            widgetView.operationNameTextView.text = ""
        }
        cost?.let {
            // The number is formatted with FormatterUtils.numberFomat and then gets " Kč" added
            // after it.
            widgetView.costTextView.text = FormatterUtils.numberFomat.format(it) + " Kč"
        } ?: kotlin.run {
            widgetView.costTextView.text = ""
        }
    }

}
