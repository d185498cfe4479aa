/*
 * Fills a pharmacy info-window row from the mutable pharmacy property each time bind is called: a
 * title, a street-and-city subtitle, a web text that opens a browser on click, and one clickable
 * TextView per phone number. Callers must set pharmacy before bind runs, because bind reads it
 * directly and each field falls back when it is null. The phone container is emptied on every bind
 * so a holder bound again does not keep views from the previous pharmacy.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View
import android.widget.TextView
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.network.model.Pharmacy
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_pharmacy_info_window.view.*

/**
 * PharmacyInfoWindowWidget
 * Implements methods for MyDynamicWidget.
 */
class PharmacyInfoWindowWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    var pharmacy: Pharmacy? = null

    /**
     * Binds widget with proper holder.
     * @param holder Holder for widget.
     */
    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val itemView: View = holder.itemView

        // The elvis to an empty string makes a null pharmacy or flag compare unequal, so only the
        // exact string "1" adds the suffix.
        if ((pharmacy?.pohotovost ?: "") == "1") {
            itemView.titleTextView.text = pharmacy?.nazev + " (pohotovost)"
        } else {
            itemView.titleTextView.text = pharmacy?.nazev
        }

        itemView.subtitleTextView.text = "${pharmacy?.ulice}, ${pharmacy?.mesto}"

        val www = pharmacy?.web
        // Null and empty web values both show a dash.
        if (www.isNullOrEmpty()) {
            itemView.webTextView.text = "-"
        } else {
            itemView.webTextView.text = pharmacy?.web ?: "-"
        }

        // With no web value the listener is reset to null, otherwise a holder bound again would
        // keep opening the previous pharmacy's link.
        pharmacy?.web?.let { www ->
            itemView.webLinearLayout.setOnClickListener {
                itemView.context.startActivity(IntentUtils.browseURL(www))
            }
        } ?: itemView.webLinearLayout.setOnClickListener(null)

        itemView.phoneNumberContentLinearLayout.removeAllViews()
        pharmacy?.tel?.let {

            // Numbers are separated by commas, spaces are dropped
            val split = pharmacy?.tel?.replace(" ", "")?.split(",")

            // Example: "123 456,789" becomes ["123456", "789"], shown as "123456, " and "789";
            // each view dials its own number without the trailing comma.
            split?.forEachIndexed { index, tel ->
                val tv = TextView(itemView.context)
                tv.setTextColor(appContext.getETColor(R.color.colorPrimary))
                if (index != split.lastIndex) {
                    tv.text = "${tel}, "
                } else {
                    tv.text = tel
                }
                tv.setOnClickListener {
                    appContext.startActivity(IntentUtils.callPhoneNumber(tel))
                }
                itemView.phoneNumberContentLinearLayout.addView(tv)
            }
        }
    }

    /**
     * Models view layout id.
     */
    override val viewLayoutId: Int = R.layout.widget_pharmacy_info_window
}
