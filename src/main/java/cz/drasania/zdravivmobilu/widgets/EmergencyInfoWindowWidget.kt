/*
 * Shows an emergency in a compact map info window: its name as title, its address as subtitle, and
 * a row of phone numbers that can be tapped. Unlike the detail row, title and subtitle are always
 * written, so a null emergency clears them. The emergency field must be set before bind runs.
 */
package cz.drasania.zdravivmobilu.widgets

import android.widget.TextView
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.network.model.Emergency
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_emergency_info_winfow.view.*

class EmergencyInfoWindowWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    var emergency: Emergency? = null
    override val viewLayoutId: Int
        get() = R.layout.widget_emergency_info_winfow

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val widgetView = holder.itemView

        // Copying the mutable property into a local value lets the null check below smart-cast it.
        val item = emergency

        widgetView.titleTextView.text = item?.nazev
        widgetView.subtitleTextView.text = item?.adresa

        widgetView.phoneNumberContentLinearLayout.removeAllViews()
        if (item != null && item.telefon != null) {
            item.telefon?.replace(" ", "")?.split(",")?.forEachIndexed { i, tel ->
                val textView = TextView(widgetView.context)
                textView.setTextColor(appContext.getETColor(R.color.colorPrimary))
                // The split is done again for each number so its index can be compared to the last
                // index. Every number except the last gets ", " after it: "111, 222" shows as
                // "111, " and then "222". The call still uses the bare number.
                if (i != item.telefon?.replace(" ", "")?.split(",")?.lastIndex) {
                    textView.text = tel + ", "
                } else {
                    textView.text = tel
                }
                textView.setOnClickListener {
                    appContext.startActivity(IntentUtils.callPhoneNumber(tel))
                }
                widgetView.phoneNumberContentLinearLayout.addView(textView)
            }
        }
    }

}
