/*
 * Shows one medical report read-only as a row with its name, note and creation date, all taken
 * from medicalReport, which must be set before bind. A null name or note shows as empty text.
 */
package cz.drasania.zdravivmobilu.widgets

import android.widget.TextView
import androidx.annotation.LayoutRes
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.network.model.MedicalReport
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class MedicalReportWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    @LayoutRes
    private val layoutId = R.layout.widget_medical_report

    override val viewLayoutId: Int
        get() = layoutId
    var medicalReport: MedicalReport? = null
    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val itemView = holder.itemView
        val nameTextView =
            itemView.findViewById<TextView>(R.id.nameTextView)
        nameTextView.text = medicalReport?.name ?: ""
        val noteTextView =
            itemView.findViewById<TextView>(R.id.noteTextView)
        noteTextView.text = medicalReport?.note ?: ""
        val dateTimeTextView =
            itemView.findViewById<TextView>(R.id.dateTimeTextView)
        // The creation date is formatted with FormatterUtils.medicalReportFormat; when
        // medicalReport is null, a null createdate is passed to the formatter as is.
        dateTimeTextView.text = FormatterUtils.medicalReportFormat.format(medicalReport?.createdate)
    }
}
