/*
 * Fills one doctor row from the doctor property. It shows the name, a two-line address of
 * specialty then postal code, city and street, and a phone number whose row starts a call intent
 * when tapped.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.network.model.Lekar
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class DoctorWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    var doctor: Lekar? = null

    override val viewLayoutId: Int get() {
        return R.layout.widget_doctor
    }

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {

        val v: View = holder.itemView

        val lekar = doctor
        if (lekar != null) {
            v.findViewById<TextView>(R.id.nameTextView).text = lekar.nazev
            v.findViewById<TextView>(R.id.addressTextView).text = lekar.odbornostNazev + "\n" + lekar.psc + ", " + lekar.mesto + ", " + lekar.ulice
            v.findViewById<TextView>(R.id.phoneNumberTextView).text = lekar.telefon

            // Each bind sets a listener on the phone row, either a dialing one or an empty one.
            // This way a reused row never keeps the call action of the doctor it showed before.
            lekar.telefon?.let { tel ->
                v.findViewById<LinearLayout>(R.id.phoneNumberLinearLayout)?.setOnClickListener {
                    // The number captured at bind time is the one dialed, even if the doctor's
                    // data changes later.
                    v.context.startActivity(IntentUtils.callPhoneNumber(tel))
                }
            } ?: v.findViewById<LinearLayout>(R.id.phoneNumberLinearLayout)?.setOnClickListener {

            }

        } else {
            // With no doctor, every text is blanked so a reused row shows no stale values.
            v.findViewById<TextView>(R.id.nameTextView).text = ""
            v.findViewById<TextView>(R.id.addressTextView).text = ""
            v.findViewById<TextView>(R.id.phoneNumberTextView).text = ""
            v.findViewById<LinearLayout>(R.id.phoneNumberLinearLayout)?.setOnClickListener {

            }
        }
    }
}
