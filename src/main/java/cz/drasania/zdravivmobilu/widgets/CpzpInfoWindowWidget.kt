/*
 * Fills an info-window layout with the values of the Cpzp record held in cpzp, which must be
 * assigned before bind runs. bind reads the city, street, postcode, phone list and five flags from
 * that record and sets the text and icon visibility on the holder's item view. Each shown phone
 * number becomes a clickable TextView that starts a call intent for that number.
 */
package cz.drasania.zdravivmobilu.widgets

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.network.model.Cpzp
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_cpzp_info_window.view.*

class CpzpInfoWindowWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    // When this is null, bind leaves the title null, shows "-" as the subtitle, adds no phones and
    // hides every icon.
    var cpzp: Cpzp? = null

    override val viewLayoutId = R.layout.widget_cpzp_info_window

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {

        with(holder.itemView) {

            titleTextView.text = cpzp?.mesto

            // If lets yields null, the elvis branch shows "-" instead of a partial address.
            lets(cpzp?.ulice, cpzp?.psc) { street, psc ->
                subtitleTextView.text = "$street $psc"
            } ?: let {
                subtitleTextView.text = "-"
            }

            // The item view can be bound more than once, and each bind adds new TextViews, so the
            // old ones are cleared first.
            phoneNumberContentLinearLayout.removeAllViews()
            if (cpzp?.tel != null) {

                // Show at most two phone numbers, followed by "..." when there are more
                val phones = cpzp?.tel?.replace(" ", "")?.split("\r\n")
                // For example, "123 456\r\n789" becomes ["123456", "789"], shown as "123456, " and
                // "789". With three numbers, the second one still gets a comma because it is not
                // the last, and "..." follows it.
                phones?.forEachIndexed { index, phone ->

                    if (index < 2) {
                        TextView(context).apply {
                            ellipsize = TextUtils.TruncateAt.END
                            setTextColor(appContext.getETColor(R.color.colorPrimary))

                            if (index != phones.lastIndex) {
                                text = "$phone, "
                            } else {
                                text = phone
                            }

                            setOnClickListener {
                                appContext.startActivity(IntentUtils.callPhoneNumber(phone))
                            }

                            // this@with is the item view, not the new TextView.
                            this@with.phoneNumberContentLinearLayout.addView(this)
                        }
                    }
                }

                if (phones != null && phones.size > 2) {
                    TextView(context).apply {
                        setTextColor(appContext.getETColor(R.color.colorPrimary))
                        text = "..."
                        this@with.phoneNumberContentLinearLayout.addView(this)
                    }
                }
            }

            // Each flag shows its icon only for the exact string "1". Null or any other value
            // hides it with GONE, so it takes no space.
            if (cpzp?.wifi == "1") {
                wifiImageView.visibility = View.VISIBLE
            } else {
                wifiImageView.visibility = View.GONE
            }

            if (cpzp?.deti == "1") {
                childBoxImageView.visibility = View.VISIBLE
            } else {
                childBoxImageView.visibility = View.GONE
            }

            if (cpzp?.tisk == "1") {
                printImageView.visibility = View.VISIBLE
            } else {
                printImageView.visibility = View.GONE
            }

            if (cpzp?.invalide == "1") {
                noBarierAccessImageView.visibility = View.VISIBLE
            } else {
                noBarierAccessImageView.visibility = View.GONE
            }

            if (cpzp?.karta == "1") {
                payCardImageView.visibility = View.VISIBLE
            } else {
                payCardImageView.visibility = View.GONE
            }
        }
    }


}
