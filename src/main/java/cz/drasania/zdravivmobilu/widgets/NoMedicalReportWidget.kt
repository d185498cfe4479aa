/*
 * Placeholder shown when there are no medical reports, with an extra line that appears only when
 * no names exist.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View
import cz.drasania.zdravivmobilu.R
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_no_medical_report_widget.view.*

class NoMedicalReportWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>()  {
    override val viewLayoutId: Int = R.layout.widget_no_medical_report_widget

    // true shows noNamesTextView, false removes it from layout with GONE, and bind reapplies this
    // on every bind.
    var noNames: Boolean = false

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val itemView = holder.itemView

        if(noNames) {
            itemView.noNamesTextView.visibility = View.VISIBLE
        }else{
            itemView.noNamesTextView.visibility = View.GONE
        }

    }
}
