/*
 * Fills a doctor info view with the doctor's name and address and a list of phone numbers. Tapping
 * a number starts a call intent. The doctor must be assigned before bind; each bind rebuilds the
 * number list from scratch.
 */
package cz.drasania.zdravivmobilu.widgets

import android.widget.LinearLayout
import android.widget.TextView
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.network.model.Doctor
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class DoctorMapInfoWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override val viewLayoutId: Int = R.layout.widget_doctor_info_window

    /**
     * While it is null, both text views are cleared and no phone entries are added.
     */
    var doctor: Doctor? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        with(holder.itemView) {
            findViewById<TextView>(R.id.titleTextView).apply {
                text = doctor?.jmeno
            }
            findViewById<TextView>(R.id.subtitleTextView).apply {
                text = doctor?.adresa
            }
            // Clearing first keeps a rebound view from adding numbers to the ones it already
            // shows.
            findViewById<LinearLayout>(R.id.phoneNumberContentLinearLayout).removeAllViews()
            // One clickable entry per comma-separated phone number
            doctor?.telefon.takeIf { it.isNullOrEmpty() == false }?.let {
                // Spaces are removed before splitting, so "123 456, 789" becomes "123456,789" and
                // gives two entries, "123456" and "789".
                doctor?.telefon
                    ?.replace(" ", "")
                    ?.split(",")?.forEach { tel ->
                        val tv = TextView(this.context)
                        tv.setTextColor(appContext.getETColor(R.color.colorPrimary))
                        tv.text = tel
                        tv.setOnClickListener {
                            // The activity is started from the application context, not from the
                            // view's own context.
                            appContext.startActivity(IntentUtils.callPhoneNumber(tel))
                        }
                        findViewById<LinearLayout>(R.id.phoneNumberContentLinearLayout).addView(tv)
                    }
            }
        }
    }
}
