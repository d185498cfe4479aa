/*
 * Fills the widget_pharmacy_detail layout from one Pharmacy once a caller has set pharmacy and
 * bind runs. Bind writes, in order, the name, one tappable view per phone number, the address
 * (which opens a map), the web link (which opens a browser), and the opening hours for each
 * weekday and for holidays. A final check replaces the hour rows with a "no hours" view when all
 * of them hold empty text. Each tap starts an activity built by IntentUtils.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View
import android.widget.TextView
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.network.model.Pharmacy
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_pharmacy_detail.view.*

class PharmacyDetailWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    private val layoutId = R.layout.widget_pharmacy_detail

    override val viewLayoutId: Int get() {
        return this.layoutId
    }


    // While this is null, bind touches no view and whatever an earlier bind wrote stays on screen.
    var pharmacy: Pharmacy? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        with(holder.itemView) {

            pharmacy?.let { pharmacy ->


                if (pharmacy.pohotovost == "1") {
                    // The suffix is added only when pohotovost is exactly the string "1". Any
                    // other value, including null, shows the bare nazev.
                    this.nameTextView.text = pharmacy.nazev + " (pohotovost)"
                } else
                    this.nameTextView.text = pharmacy.nazev


                // The old number views are cleared first because the same holder can be bound
                // again. Without this, numbers from earlier binds would pile up.
                this.phoneNumberContentLinearLayout.removeAllViews()
                pharmacy.tel?.let { phone ->
                    if (phone.isNotEmpty()) {

                        // All spaces are removed before splitting on commas. For example, "123
                        // 456, 789" becomes "123456" and "789", each in its own view. A trailing
                        // comma yields an empty segment, which still gets a view.
                        phone.replace(" ", "").split(",").forEach {
                            val tv = TextView(context)
                            tv.setTextColor(appContext.getETColor(R.color.colorPrimary))
                            tv.text = it
                            // The listener captures that view's own segment, so each tap dials
                            // only its number.
                            tv.setOnClickListener { _ ->
                                appContext.startActivity(IntentUtils.callPhoneNumber(it))
                            }

                            this.phoneNumberContentLinearLayout.addView(tv)
                        }
                    }
                }


                // the address is shown only when all of its parts are known
                lets(pharmacy.mesto, pharmacy.psc, pharmacy.ulice, pharmacy.position) { mesto, psc, ulice, position ->
                    this.addressLinearLayout.setOnClickListener {
                        this.context.startActivity(
                            IntentUtils.showOnMap(
                                position.latitude,
                                position.longitude,
                                ""
                            )
                        )
                    }
                    // The text is built in psc, mesto, ulice order. For example, the values "100",
                    // "A", "B" produce "100, A, B".
                    this.addressTextView.text = "$psc, $mesto, $ulice"
                } ?: kotlin.run {
                    // This fallback runs when the lets block yields null.
                    this.addressTextView.text = "-"
                }


                // A null or empty web shows a dash. Otherwise the text is shown and a tap opens
                // it, and the !! below relies on this check having passed.
                if (pharmacy.web.isNullOrEmpty()) {
                    this.webTextView.text = "-"
                } else {
                    this.webTextView.text = pharmacy.web
                    this.webLinearLayout?.setOnClickListener {
                        this.context.startActivity(IntentUtils.browseURL(
                            pharmacy.web!!
                        ))
                    }
                }


                // For each day, a non-null value fills the text and shows its row, while null
                // hides the row. An empty string counts as present and keeps its row visible until
                // the check below. When doba is null, this whole block is skipped.
                pharmacy.doba?.let {doba ->
                    doba.po?.let {
                        this.mondayTextView.text = it
                        this.mondayLinearLayout?.visibility = View.VISIBLE
                    } ?: kotlin.run { this.mondayLinearLayout?.visibility = View.GONE }

                    doba.ut?.let {
                        this.thuesdayTextView.text = it
                        this.thuesdayLinearLayout?.visibility = View.VISIBLE
                    } ?: kotlin.run { this.thuesdayLinearLayout?.visibility = View.GONE }

                    doba.st?.let {
                        this.wednesdatTextView.text = it
                        this.wednesdayLinearLayout?.visibility = View.VISIBLE
                    } ?: kotlin.run { this.wednesdayLinearLayout?.visibility = View.GONE }

                    doba.ct?.let {
                        this.thursdayTextView.text = it
                        this.thursdayLinearLayout?.visibility = View.VISIBLE
                    } ?: kotlin.run { this.thursdayLinearLayout?.visibility = View.GONE }

                    doba.pa?.let {
                        this.fridayTextView.text = it
                        this.fridayLinearLayout?.visibility = View.VISIBLE
                    } ?: kotlin.run { this.fridayLinearLayout?.visibility = View.GONE }

                    doba.so?.let {
                        this.saturdayTextView.text = it
                        this.saturdayLinearLayout?.visibility = View.VISIBLE
                    } ?: kotlin.run { this.saturdayLinearLayout?.visibility = View.GONE }

                    doba.ne?.let {
                        this.sundayTextView.text = it
                        this.sundayLinearLayout?.visibility = View.VISIBLE
                    } ?: kotlin.run { this.sundayLinearLayout?.visibility = View.GONE }

                    doba.sv?.let {
                        this.holidaysTextView.text = it
                        this.holidaysLinearLayout?.visibility = View.VISIBLE
                    } ?: kotlin.run { this.holidaysLinearLayout?.visibility = View.GONE }
                }

                // "no hours" is shown only when every day is present but empty
                if (pharmacy.doba?.po?.isEmpty() == true && pharmacy.doba?.ut?.isEmpty() == true && pharmacy.doba?.st?.isEmpty() == true
                    && pharmacy.doba?.ct?.isEmpty() == true && pharmacy.doba?.pa?.isEmpty() == true && pharmacy.doba?.so?.isEmpty() == true
                    && pharmacy.doba?.ne?.isEmpty() == true && pharmacy.doba?.sv?.isEmpty() == true
                ) {
                    // This runs after the per-day block, so it hides the rows that empty strings
                    // made visible. A single null day makes the condition false. For example, if
                    // seven days are "" and sv is null, this view stays hidden and the seven empty
                    // rows remain shown.
                    this.noHoursTextView.visibility = View.VISIBLE
                    this.mondayLinearLayout?.visibility = View.GONE
                    this.thuesdayLinearLayout?.visibility = View.GONE
                    this.wednesdayLinearLayout?.visibility = View.GONE
                    this.thursdayLinearLayout?.visibility = View.GONE
                    this.fridayLinearLayout?.visibility = View.GONE
                    this.saturdayLinearLayout?.visibility = View.GONE
                    this.sundayLinearLayout?.visibility = View.GONE
                    this.holidaysLinearLayout?.visibility = View.GONE
                }
                else {
                    // This is reached whenever any day has text or is null, including when doba
                    // itself is null.
                    this.noHoursTextView.visibility = View.GONE
                }
            }
        }
    }
}
