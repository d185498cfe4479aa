/*
 * Fills a doctor-detail layout from one of two data models: a Lekar record takes precedence, and a
 * Doctor record is read only while no Lekar is set. A caller sets doctorL or doctor, and then bind
 * is called with a view holder. bind writes the name, turns a comma-separated phone string into
 * tappable rows that start a call, and wires the address row to open a map. It also shows or hides
 * one row per weekday for office hours. The Lekar branch reads hours from separate per-day fields,
 * while the Doctor branch parses them from one pipe-separated string tagged with Czech day
 * abbreviations.
 */
package cz.drasania.zdravivmobilu.widgets

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.network.model.Doctor
import cz.drasania.zdravivmobilu.network.model.Lekar
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class DoctorDetailWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override val viewLayoutId = R.layout.widget_doctor_detail

    /**
     * Fallback source, read by bind only while doctorL is null; its hours come from the single
     * delimited string in doba rather than from per-day fields.
     */
    var doctor: Doctor? = null

    /**
     * Preferred source: when it is non-null, bind fills every view from it and ignores doctor
     * entirely.
     */
    var doctorL: Lekar? = null

    /**
     * Writes every value straight into the holder's item view, looking each view up by ID on each
     * call, so the same holder can be bound again with a different record.
     */
    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        with(holder.itemView) {
            // The explicit null check picks the branch, and the inner let gives a non-null
            // reference d to read from.
            if (doctorL != null) {
                doctorL?.let { d ->
                    findViewById<TextView>(R.id.nameTextView).text = d.nazev
                    findViewById<TextView>(R.id.nameOfLocationTextView).text = d.odbornostNazev
                    // Set explicitly because the Doctor branch hides this row, so a view reused
                    // from that branch would otherwise stay hidden.
                    findViewById<TextView>(R.id.nameOfLocationTextView).visibility = View.VISIBLE

                    //phones
                    // The container is cleared before numbers are added, so binding the same
                    // recycled view again does not duplicate them.
                    findViewById<LinearLayout>(R.id.phoneNumberContentLinearLayout).removeAllViews()
                    if (!d.telefon.isNullOrEmpty()) {
                        // Spaces are stripped before splitting, so "123 456 789, 987 654 321"
                        // becomes the two entries "123456789" and "987654321". A string with no
                        // comma gives one entry, and a trailing comma yields an empty entry that
                        // still gets its own row.
                        d.telefon?.replace(" ", "")
                            ?.split(",")?.forEach { tel ->
                                TextView(holder.itemView.context).apply {
                                    // Each number becomes a new TextView tinted with the app's
                                    // primary color and built with the item view's context.
                                    setTextColor(appContext.getETColor(R.color.colorPrimary))
                                    text = tel
                                    setOnClickListener {
                                        // The listener captures this row's own tel, so tapping a
                                        // row dials only that number; the call intent is started
                                        // from appContext, not from the view's context.
                                        appContext.startActivity(IntentUtils.callPhoneNumber(tel))
                                    }
                                    // this@with is the item view, so the lookup searches the
                                    // holder's layout even though the current receiver is the new
                                    // TextView.
                                    this@with.findViewById<LinearLayout>(R.id.phoneNumberContentLinearLayout)
                                        .addView(this)
                                }
                            }
                    }

                    //address
                    lets(d.mesto, d.psc, d.ulice) { city, zip, street ->
                        findViewById<LinearLayout>(R.id.addressLinearLayout).setOnClickListener {
                            // The query joins city, zip and street with plus signs, so city A, zip
                            // 12345 and street B give geo:0,0?q=A+12345+B. The 0,0 coordinates
                            // leave the location to the map app's search for the query text.
                            val gmmIntentUri =
                                Uri.parse("geo:0,0?q=${city}+${zip}+${street}")
                            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                            // Setting the package limits the intent to the Google Maps app;
                            // startActivity throws ActivityNotFoundException when no activity can
                            // handle it, and nothing here catches that.
                            mapIntent.`package` = "com.google.android.apps.maps"
                            holder.itemView.context.startActivity(mapIntent)
                        }
                        // The displayed order (zip, city, street) differs from the query order, so
                        // the same values above show as "12345, A, B".
                        findViewById<TextView>(R.id.addressTextView).text = "$zip, $city, $street"
                    }

                    //doctor hours
                    d.ordinacniHodiny?.let { o ->
                        // monday
                        if (o.po.isNullOrEmpty()) {
                            // Each weekday row is set to GONE when its value is null or empty and
                            // to VISIBLE otherwise. Both states are written every time, so a
                            // reused row does not keep the visibility left by an earlier binding.
                            findViewById<LinearLayout>(R.id.mondayLinearLayout).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.mondayTextView).text = o.po
                            findViewById<LinearLayout>(R.id.mondayLinearLayout).visibility = View.VISIBLE
                        }
                        // thuesday
                        if (o.ut.isNullOrEmpty()) {
                            findViewById<LinearLayout>(R.id.thuesdayLinearLayout).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.thuesdayTextView).text = o.ut
                            findViewById<LinearLayout>(R.id.thuesdayLinearLayout).visibility = View.VISIBLE
                        }
                        // wednesday
                        if (o.st.isNullOrEmpty()) {
                            findViewById<LinearLayout>(R.id.wednesdayLinearLayout).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.wednesdatTextView).text = o.st
                            findViewById<LinearLayout>(R.id.wednesdayLinearLayout).visibility = View.VISIBLE
                        }
                        // thursday
                        if (o.ct.isNullOrEmpty()) {
                            findViewById<LinearLayout>(R.id.thursdayLinearLayout).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.thursdayTextView).text = o.ct
                            findViewById<LinearLayout>(R.id.thursdayLinearLayout).visibility = View.VISIBLE
                        }
                        // friday
                        if (o.pa.isNullOrEmpty()) {
                            findViewById<LinearLayout>(R.id.fridayLinearLayout).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.fridayTextView).text = o.pa
                            findViewById<LinearLayout>(R.id.fridayLinearLayout).visibility = View.VISIBLE
                        }
                        // saturday
                        if (o.so.isNullOrEmpty()) {
                            findViewById<LinearLayout>(R.id.saturdayLinearLayout).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.saturdayTextView).text = o.so
                            findViewById<LinearLayout>(R.id.saturdayLinearLayout).visibility = View.VISIBLE
                        }
                        // sunday
                        if (o.ne.isNullOrEmpty()) {
                            findViewById<LinearLayout>(R.id.sundayLinearLayout).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.sundayTextView).text = o.ne
                            findViewById<LinearLayout>(R.id.sundayLinearLayout).visibility = View.VISIBLE
                        }
                    }
                }
            } else {
                // Reached only when doctorL is null; if doctor is null as well, nothing in the
                // view is changed.
                doctor?.let { d ->
                    findViewById<TextView>(R.id.nameTextView).text = d.jmeno
                    // Hides the location row that the Lekar branch makes visible, since this
                    // branch has no second line to show.
                    findViewById<TextView>(R.id.nameOfLocationTextView).visibility = View.GONE

                    findViewById<LinearLayout>(R.id.phoneNumberContentLinearLayout).removeAllViews()
                    if (!d.telefon.isNullOrEmpty()) {
                        d.telefon?.replace(" ", "")
                            ?.split(",")?.forEach { tel ->
                                TextView(holder.itemView.context).apply {
                                    setTextColor(appContext.getETColor(R.color.colorPrimary))
                                    text = tel
                                    setOnClickListener {
                                        appContext.startActivity(IntentUtils.callPhoneNumber(tel))
                                    }
                                    this@with.findViewById<LinearLayout>(R.id.phoneNumberContentLinearLayout)
                                        .addView(this)
                                }
                            }
                    }

                    // The row opens a map at the stored coordinates through IntentUtils.showOnMap
                    // with an empty label, while the text shows the address string exactly as
                    // given.
                    lets(d.adresa, d.position) { address, pos ->
                        findViewById<LinearLayout>(R.id.addressLinearLayout).setOnClickListener {
                            holder.itemView.context.startActivity(IntentUtils.showOnMap(pos.latitude, pos.longitude, ""))
                        }
                        findViewById<TextView>(R.id.addressTextView).text = address
                    }

                    d.doba?.let { hours ->
                        val splittedHours = hours.split("|")
                        // One holder per weekday; each stays null until a segment for that day,
                        // with text after the abbreviation, is found.
                        var mondayValue: String? = null
                        var thuesdayValue: String? = null
                        var wednesdayValue: String? = null
                        var thursdayValue: String? = null
                        var fridayValue: String? = null
                        var saturdayValu: String? = null
                        var sundayValue: String? = null

                        // A segment is tested against PO, ÚT, ST, ČT, PÁ, SO and NE in that order,
                        // and the first abbreviation found anywhere in it wins. For example, "PO
                        // 7:00-12:00|ÚT|ST 13:00-18:00" gives three segments. The first sets
                        // mondayValue to "7:00-12:00". The second strips to an empty string and
                        // leaves Tuesday null. The third sets wednesdayValue to "13:00-18:00".
                        splittedHours.forEach {
                            if (it.contains("PO")) {
                                // Removing the abbreviation with its trailing space first and then
                                // bare handles both "PO 8:00" and "PO8:00". replace removes every
                                // occurrence in the segment, not only the leading one.
                                val h = it.replace("PO ", "").replace("PO", "")
                                // A later segment for the same day overwrites an earlier value,
                                // while an empty remainder leaves any earlier value in place.
                                if (h.isNotEmpty()) mondayValue = h
                            } else if (it.contains("ÚT")) {
                                val h = it.replace("ÚT ", "").replace("ÚT", "")
                                if (h.isNotEmpty()) thuesdayValue = h
                            } else if (it.contains("ST")) {
                                val h = it.replace("ST ", "").replace("ST", "")
                                if (h.isNotEmpty()) wednesdayValue = h
                            } else if (it.contains("ČT")) {
                                val h = it.replace("ČT ", "").replace("ČT", "")
                                if (h.isNotEmpty()) thursdayValue = h
                            } else if (it.contains("PÁ")) {
                                val h = it.replace("PÁ ", "").replace("PÁ", "")
                                if (h.isNotEmpty()) fridayValue = h
                            } else if (it.contains("SO")) {
                                val h = it.replace("SO ", "").replace("SO", "")
                                if (h.isNotEmpty()) saturdayValu = h
                            } else if (it.contains("NE")) {
                                val h = it.replace("NE ", "").replace("NE", "")
                                if (h.isNotEmpty()) sundayValue = h
                            }

                            // monday
                            if (mondayValue.isNullOrEmpty()) {
                                // These row updates sit inside forEach, so all seven rows are
                                // recomputed after each segment, and the state left after the last
                                // segment reflects every parsed value. An empty doba splits into
                                // one empty segment, matches no day and hides all seven rows.
                                findViewById<LinearLayout>(R.id.mondayLinearLayout).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.mondayTextView).text = mondayValue
                                findViewById<LinearLayout>(R.id.mondayLinearLayout).visibility = View.VISIBLE
                            }
                            // thuesday
                            if (thuesdayValue.isNullOrEmpty()) {
                                findViewById<LinearLayout>(R.id.thuesdayLinearLayout).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.thuesdayTextView).text = thuesdayValue
                                findViewById<LinearLayout>(R.id.thuesdayLinearLayout).visibility = View.VISIBLE
                            }
                            // wednesday
                            if (wednesdayValue.isNullOrEmpty()) {
                                findViewById<LinearLayout>(R.id.wednesdayLinearLayout).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.wednesdatTextView).text = wednesdayValue
                                findViewById<LinearLayout>(R.id.wednesdayLinearLayout).visibility = View.VISIBLE
                            }
                            // thursday
                            if (thursdayValue.isNullOrEmpty()) {
                                findViewById<LinearLayout>(R.id.thursdayLinearLayout).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.thursdayTextView).text = thursdayValue
                                findViewById<LinearLayout>(R.id.thursdayLinearLayout).visibility = View.VISIBLE
                            }
                            // friday
                            if (fridayValue.isNullOrEmpty()) {
                                findViewById<LinearLayout>(R.id.fridayLinearLayout).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.fridayTextView).text = fridayValue
                                findViewById<LinearLayout>(R.id.fridayLinearLayout).visibility = View.VISIBLE
                            }
                            // saturday
                            if (saturdayValu.isNullOrEmpty()) {
                                findViewById<LinearLayout>(R.id.saturdayLinearLayout).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.saturdayTextView).text = saturdayValu
                                findViewById<LinearLayout>(R.id.saturdayLinearLayout).visibility = View.VISIBLE
                            }
                            // sunday
                            if (sundayValue.isNullOrEmpty()) {
                                findViewById<LinearLayout>(R.id.sundayLinearLayout).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.sundayTextView).text = sundayValue
                                findViewById<LinearLayout>(R.id.sundayLinearLayout).visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        }
    }
}
