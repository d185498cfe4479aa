/*
 * Fills a vaccination row's views from the assigned Vaccination when bind is called: the name, the
 * vaccination date, a validity end date and the used vaccine text. The vaccination property must
 * be set before bind. The end date is the vaccination date plus validityYears, and both dates use
 * the shared datePickerFormat formatter.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.network.model.Vaccination
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_vaccination.view.*
import java.util.Calendar

class VaccinationWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    var vaccination: Vaccination? = null
    override val viewLayoutId = R.layout.widget_vaccination

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        holder.itemView.run {
            this.nameTextView.text = vaccination?.name ?: ""
            this.dateFromTextView.text = FormatterUtils.datePickerFormat.format(vaccination?.vaccinationDate)
            // A missing or zero validity shows a dash instead of an end date, so the else branch
            // only runs with a non-zero year count.
            if (vaccination?.validityYears == null || vaccination?.validityYears == 0) this.dateToTextView.text = "-"
            else {
                // Validity end = vaccination date shifted by the number of validity years
                val c = Calendar.getInstance()
                c.time = vaccination!!.vaccinationDate
                vaccination?.validityYears?.let {
                    // Only the year field changes, so month and day are kept: 15 March 2020 with
                    // validityYears 10 gives 15 March 2030.
                    c.set(Calendar.YEAR, c.get(Calendar.YEAR) + it)
                    this.dateToTextView.text = FormatterUtils.datePickerFormat.format(c.time)
                }
            }
            usedVaccinationTextInputEditText.text = vaccination?.usedVaccination ?: ""
        }
    }
}
