/*
 * Shows one emergency in a detail row: its name, a tappable list of phone numbers, an address that
 * opens a map when tapped, and a time text. The emergency field must be set before bind runs. Bind
 * reads it and fills views reached through synthetic accessors on the holder's item view. If
 * emergency is null, bind changes nothing, so the view keeps whatever it showed before.
 */
package cz.drasania.zdravivmobilu.widgets

import android.graphics.Typeface
import android.widget.TextView
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.network.model.Emergency
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_emergency_detail.view.*

class EmergencyDetailWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    var emergency: Emergency? = null
    override val viewLayoutId: Int
        get() = R.layout.widget_emergency_detail

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val widgetView = holder.itemView
        emergency?.let {
            widgetView.nameTextView.text = it.nazev
            // Bind can run again on the same or a reused view, so the phone views added last time
            // are dropped here; without this the numbers would pile up.
            widgetView.phoneNumberContentLinearLayout.removeAllViews()
            if (!it.telefon.isNullOrEmpty()) {
                // Spaces are removed and the text is split on commas, so "123 456, 789" becomes
                // "123456" and "789", and each gets its own bold text view. A trailing comma gives
                // an empty last entry, which is still added as an empty view.
                it.telefon?.replace(" ", "")?.split(",")?.forEach { tel ->
                    val textView = TextView(widgetView.context)
                    textView.setTextColor(appContext.getETColor(R.color.colorPrimary))
                    textView.text = tel
                    textView.setTypeface(textView.typeface, Typeface.BOLD)
                    textView.setOnClickListener {
                        // Each listener captures its own single number, so tapping a view starts
                        // the intent that IntentUtils.callPhoneNumber builds for that number only.
                        appContext.startActivity(IntentUtils.callPhoneNumber(tel))
                    }
                    widgetView.phoneNumberContentLinearLayout.addView(textView)
                }
            }
            // The address text and its map tap are set only when both adresa and position are
            // non-null; otherwise both are cleared.
            lets(it.adresa, it.position) { adresa, position ->
                widgetView.addressLinearLayout.setOnClickListener {
                    // The coordinates are taken from the position that was read when bind ran.
                    widgetView.context.startActivity(IntentUtils.showOnMap(position.latitude, position.longitude, ""))
                }
                widgetView.addressTextView.text = adresa
            } ?: run {
                widgetView.addressLinearLayout.setOnClickListener(null)
                widgetView.addressTextView.text = ""
            }
            widgetView.timeTextView.text = it.doba
        }
    }

}
