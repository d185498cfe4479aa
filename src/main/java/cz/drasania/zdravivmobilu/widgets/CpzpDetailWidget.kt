/*
 * Fills a detail layout from one Cpzp record: the city as a title, tappable phone numbers, an
 * address row that opens a map, per-day opening hours and a group of service rows switched by "1"
 * flags. The record sits in the mutable cpzp field, which must be set before bind runs. bind reads
 * it on every call and rewrites most views, so a recycled holder shows the new record. When cpzp
 * is null, bind changes nothing and the views keep whatever they showed before.
 */
package cz.drasania.zdravivmobilu.widgets

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.network.model.Cpzp
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class CpzpDetailWidget  : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override val viewLayoutId: Int = R.layout.widget_cpzp_detail

    /**
     * Record shown by the next bind; a null value turns bind into a no-op.
     */
    var cpzp: Cpzp? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val rootView = holder.itemView

        cpzp?.let{

            rootView.findViewById<TextView>(R.id.nameTextView).text = it.mesto

            // Clearing first matters because bind can run again on the same holder; without it,
            // phone rows from an earlier record would pile up below the new ones.
            rootView.findViewById<LinearLayout>(R.id.phoneNumberContentLinearLayout).removeAllViews()
            if(it?.tel?.isNotEmpty() == true) {
                // Spaces are removed and the text is split on CRLF, so "123 456\r\n789 012" yields
                // two bold rows, "123456" and "789012", each dialling its own number on click.
                // Text separated only by "\n" stays as one row.
                it?.tel?.replace(" ", "")?.split("\r\n")?.forEach { tel ->
                    val textView = TextView(rootView.context)
                    textView.setTextColor(appContext.getETColor(R.color.colorPrimary))
                    textView.text = tel
                    textView.setTypeface(textView.typeface, Typeface.BOLD)
                    textView.setOnClickListener{
                        appContext.startActivity(IntentUtils.callPhoneNumber(tel))
                    }
                    rootView.findViewById<LinearLayout>(R.id.phoneNumberContentLinearLayout).addView(textView)
                }
            }

            // The block runs only when all four values are non-null. Otherwise the address shows
            // "-" and has no map click listener.
            lets(it.mesto, it.psc, it.ulice, it.position) { mesto, psc ,ulice, position ->

                rootView.findViewById<LinearLayout>(R.id.addressLinearLayout).setOnClickListener {
                    // The map intent gets the record's coordinates.
                    rootView.context.startActivity(IntentUtils.showOnMap(position.latitude, position.longitude, ""))
                }
                // For example, psc "12345", mesto "A" and ulice "B" give "12345, A, B".
                rootView.findViewById<TextView>(R.id.addressTextView).text = "$psc, $mesto, $ulice"
            } ?: run {
                rootView.findViewById<LinearLayout>(R.id.addressLinearLayout).setOnClickListener(null)
                rootView.findViewById<TextView>(R.id.addressTextView).text = "-"
            }

            // When doba is null, none of the day views are touched, so a recycled holder keeps the
            // hours of the previous record. For each day, a non-null value sets the text and shows
            // the view, and null hides it.
            it?.doba?.let {
                it.po?.let {
                    // For Monday and Tuesday only the TextView itself is shown or hidden. From
                    // Wednesday on, the enclosing LinearLayout is toggled, which hides the whole
                    // row.
                    rootView.findViewById<TextView>(R.id.mondayTextView).text = it
                    rootView.findViewById<TextView>(R.id.mondayTextView)?.visibility = View.VISIBLE
                } ?: run {
                    rootView.findViewById<TextView>(R.id.mondayTextView)?.visibility = View.GONE
                }

                it.ut?.let {
                    rootView.findViewById<TextView>(R.id.thuesdayTextView).text = it
                    rootView.findViewById<TextView>(R.id.thuesdayTextView)?.visibility = View.VISIBLE
                } ?: run {
                    rootView.findViewById<TextView>(R.id.thuesdayTextView)?.visibility = View.GONE
                }

                it.st?.let {
                    rootView.findViewById<TextView>(R.id.wednesdatTextView).text = it
                    rootView.findViewById<LinearLayout>(R.id.wednesdayLinearLayout)?.visibility = View.VISIBLE
                } ?: run {
                    rootView.findViewById<LinearLayout>(R.id.wednesdayLinearLayout)?.visibility = View.GONE
                }

                it.ct?.let {
                    rootView.findViewById<TextView>(R.id.thursdayTextView).text = it
                    rootView.findViewById<LinearLayout>(R.id.thursdayLinearLayout)?.visibility = View.VISIBLE
                } ?: run {
                    rootView.findViewById<LinearLayout>(R.id.thursdayLinearLayout)?.visibility = View.GONE
                }


                it.pa?.let {
                    rootView.findViewById<TextView>(R.id.fridayTextView).text = it
                    rootView.findViewById<LinearLayout>(R.id.fridayLinearLayout)?.visibility = View.VISIBLE
                } ?: run {
                    rootView.findViewById<LinearLayout>(R.id.fridayLinearLayout)?.visibility = View.GONE
                }


                it.so?.let {
                    rootView.findViewById<TextView>(R.id.saturdayTextView).text = it
                    rootView.findViewById<LinearLayout>(R.id.saturdayLinearLayout)?.visibility = View.VISIBLE
                } ?: run {
                    rootView.findViewById<LinearLayout>(R.id.saturdayLinearLayout)?.visibility = View.GONE
                }


                it.ne?.let {
                    rootView.findViewById<TextView>(R.id.sundayTextView).text = it
                    rootView.findViewById<LinearLayout>(R.id.sundayLinearLayout)?.visibility = View.VISIBLE
                } ?: run {
                    rootView.findViewById<LinearLayout>(R.id.sundayLinearLayout)?.visibility = View.GONE
                }


                // The sv value goes to the holidays row.
                it.sv?.let {
                    rootView.findViewById<TextView>(R.id.holidaysTextView).text = it
                    rootView.findViewById<LinearLayout>(R.id.holidaysLinearLayout)?.visibility = View.VISIBLE
                } ?: run {
                    rootView.findViewById<LinearLayout>(R.id.holidaysLinearLayout)?.visibility = View.GONE
                }

            }

            // Only the exact string "1" counts as set; null, "0" or "true" all count as unset. The
            // separator and the service container are hidden only when none of the five flags is
            // "1". For example, wifi "1" with the other four null shows the container with just
            // the wifi row.
            if(it?.wifi != "1"
                && it?.deti != "1"
                && it?.tisk != "1"
                && it?.invalide != "1"
                && it?.karta != "1") {
                rootView.findViewById<View>(R.id.separatorView).visibility = View.GONE
                rootView.findViewById<LinearLayout>(R.id.canDoLinearLayout).visibility = View.GONE

            } else {
                rootView.findViewById<View>(R.id.separatorView).visibility = View.VISIBLE
                rootView.findViewById<LinearLayout>(R.id.canDoLinearLayout).visibility = View.VISIBLE
            }

            // Each flag below toggles its own row independently of the others. A row set to
            // visible stays hidden on screen while the container above is gone.
            if(it?.wifi == "1") {
                rootView.findViewById<LinearLayout>(R.id.wifiLinearLayout).visibility = View.VISIBLE
            } else {
                rootView.findViewById<LinearLayout>(R.id.wifiLinearLayout).visibility = View.GONE
            }

            if(it?.deti == "1") {
                rootView.findViewById<LinearLayout>(R.id.childBoxLinearLayout).visibility = View.VISIBLE
            } else {
                rootView.findViewById<LinearLayout>(R.id.childBoxLinearLayout).visibility = View.GONE
            }

            if(it?.tisk == "1") {
                rootView.findViewById<LinearLayout>(R.id.printLinearLayout).visibility = View.VISIBLE
            } else {
                rootView.findViewById<LinearLayout>(R.id.printLinearLayout).visibility = View.GONE
            }

            if(it?.invalide == "1") {
                rootView.findViewById<LinearLayout>(R.id.noBarierAccessLinearLayout).visibility = View.VISIBLE
            } else {
                rootView.findViewById<LinearLayout>(R.id.noBarierAccessLinearLayout).visibility = View.GONE
            }

            if(it?.karta == "1") {
                rootView.findViewById<LinearLayout>(R.id.payCardLinearLayout).visibility = View.VISIBLE
            } else {
                rootView.findViewById<LinearLayout>(R.id.payCardLinearLayout).visibility = View.GONE
            }


        }

    }

}
