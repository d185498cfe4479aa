/*
 * A form for creating or editing one Vaccination record, filled in from the `vaccination` field
 * when `bind` runs. `bind` builds a spinner of illness names from two fixed lists, preselects the
 * stored name, shows the stored date and text fields, and wires a date picker and a save button.
 * `selectedName`, `calendarFrom` and `button` are shared between `bind`, its listeners and
 * `datefromSetListener`, and `refresh` enables saving only once a name is chosen. Saving copies
 * the form into `vaccination`, stores it through `PublicRepository` on a background thread, then
 * leaves the screen.
 */
package cz.drasania.zdravivmobilu.widgets

import android.app.Activity
import android.app.DatePickerDialog
import android.graphics.Color
import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.google.android.material.textfield.TextInputEditText

import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.analytics
import cz.drasania.zdravivmobilu.network.model.Vaccination
import cz.drasania.zdravivmobilu.network.repository.PublicRepository
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

import java.util.Calendar

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class VaccinationDetailWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    /**
     * Kept so the date listener, which lives outside `bind`, can reach the date button.
     */
    var widgetHolder: MyDynamicWidget.DynamicViewHolder? = null

    /**
     * Must be set before `bind`; saving mutates this object in place, and when it is null nothing
     * is stored.
     */
    var vaccination: Vaccination? = null

    /**
     * Stays null until a real illness entry is picked in the spinner.
     */
    var selectedName: String? = null
    /**
     * Captured in `bind`, so `buttonEnable` does nothing before the first bind.
     */
    var button: AppCompatButton? = null

    /**
     * Order fixes spinner positions: index i appears at position i + 2, so "Tetanus" is at 2.
     */
    var normalIlnesses = listOf("Tetanus",
            "Pertuse",
            "Chřipka",
            "Vzteklina",
            "Klíšťová encefalitida",
            "VHA (žloutenka typu A)",
            "VHB (žloutenka typu B)",
            "Pneumokokové nákazy",
            "Meningokokové nákazy",
            "Herpes zoster (pásový opar)",
            "Hib (homofilové infekce)",
            "HPV (lidský papilomavirus)",
            "Varicella (plané neštovice)")
    /**
     * Index i appears at position normalIlnesses.size + 3 + i; with 13 normal entries the first is
     * at 16.
     */
    var citizenIlnesses = listOf("Žlutá zimnice",
            "Břišní tyfus",
            "Paratyfus",
            "Japonská encefalitida")

    /**
     * Defaults to now and is replaced by the stored date in `bind`, so a new record starts on
     * today.
     */
    var calendarFrom = Calendar.getInstance()

    fun refresh() = buttonEnable(!selectedName.isNullOrEmpty())

    /**
     * Maps the stored name to its spinner position, or 0 (the prompt) when the name is null or
     * unknown; "Žlutá zimnice" gives 0 + 3 + 13 = 16.
     */
    fun getSelectedPosition(): Int {
        var result = 0
        normalIlnesses.forEachIndexed { index, s ->
            if (s == vaccination?.name)
                result = index + 2
        }

        citizenIlnesses.forEachIndexed { index, s ->
            if (s == vaccination?.name)
                result = index + 3 + normalIlnesses.size
        }

        return result
    }

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        widgetHolder = holder
        holder.itemView.apply {
            setBackgroundColor(context.getETColor(R.color.blueBackground))

            button = findViewById(R.id.saveButton)

            if (vaccination?.vaccinationDate != null) {
                calendarFrom.timeInMillis = vaccination?.vaccinationDate!!.time
            }

            // Layout: 0 prompt, 1 header, 2–14 normal illnesses, 15 header, 16–19 foreign
            // illnesses.
            val ilnesses: MutableList<Spanned> = arrayListOf()
            ilnesses.add(Html.fromHtml("Vyberte možnost ..."))

            ilnesses.add(Html.fromHtml("<b>Běžná očkování</b>"))
            normalIlnesses.forEach {
                ilnesses.add(Html.fromHtml(it))
            }

            ilnesses.add(Html.fromHtml("<b>Zahraniční</b>"))
            citizenIlnesses.forEach {
                ilnesses.add(Html.fromHtml(it))
            }

            val dataAdapter: ArrayAdapter<Spanned> = object : ArrayAdapter<Spanned>(context, R.layout.simple_spinner_drop_down_item, ilnesses) {
                // Position 0 is the prompt, 1 and normalIlnesses.size + 2 are section headers
                override fun isEnabled(position: Int): Boolean {
                    // Disabling the prompt and both headers keeps them from being picked in the
                    // dropdown.
                    return if (position == 0 || position == 1 || position == normalIlnesses.size + 2) {
                        false
                    } else true
                }

                override fun getDropDownView(
                        position: Int,
                        convertView: View?,
                        parent: ViewGroup
                ): View {
                    val view = super.getDropDownView(position, convertView, parent)
                    val tv = view as TextView
                    if (position == 0)
                        tv.setTextColor(Color.GRAY)
                    else if (position == 1 || position == normalIlnesses.size + 2)
                        tv.setTextColor(appContext.getETColor(R.color.colorPrimary))
                    else
                        tv.setTextColor(Color.BLACK)
                    return view
                }
            }

            findViewById<Spinner>(R.id.nameSpinner).adapter = dataAdapter
            findViewById<Spinner>(R.id.nameSpinner)
                    .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {

                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Position 0 leaves any earlier choice untouched; up to size + 1 (14) is a
                    // normal illness, anything higher subtracts size + 3, so 16 maps to citizen
                    // index 0.
                    if (position != 0) {
                        if (position <= normalIlnesses.size + 1)
                            selectedName = normalIlnesses[position - 2]
                        else
                            selectedName = citizenIlnesses[position - (normalIlnesses.size + 3)]
                    }
                    // Runs for the prompt too, which keeps saving disabled until a name is set.
                    refresh()
                }
            }

            // The listener is attached first so this preselection also fills `selectedName`.
            findViewById<Spinner>(R.id.nameSpinner).setSelection(getSelectedPosition())

            if (vaccination?.vaccinationDate != null) {
                findViewById<Button>(R.id.dateFromButton)?.text = FormatterUtils.datePickerFormat.format(vaccination?.vaccinationDate)
            } else {
                findViewById<Button>(R.id.dateFromButton)?.text = FormatterUtils.datePickerFormat.format(calendarFrom.time)
            }

            if (vaccination?.validityYears != null) {
                // Shown as a whole number of years.
                findViewById<TextInputEditText>(R.id.validityTextInputEditText).setText(vaccination?.validityYears?.toInt().toString())
            }

            if (vaccination?.usedVaccination != null) {
                findViewById<TextInputEditText>(R.id.usedVaccinationTextInputEditText).setText(vaccination?.usedVaccination)
            }

            findViewById<Button>(R.id.dateFromButton).setOnClickListener {
                // Opens on the date currently held in `calendarFrom`; the result arrives through
                // `datefromSetListener`.
                val datepickerFrom = DatePickerDialog(context,
                        datefromSetListener, calendarFrom.get(Calendar.YEAR),
                        calendarFrom.get(Calendar.MONTH),
                        calendarFrom.get(Calendar.DAY_OF_MONTH))
                datepickerFrom.setTitle(null)
                datepickerFrom.show()
            }

            findViewById<AppCompatButton>(R.id.saveButton).setOnClickListener {
                // Disabled at once so repeated taps don't queue more saves; the screen closes
                // afterwards.
                buttonEnable(false)

                // A missing id marks a record that has not been stored yet.
                if (vaccination?.id == null)
                    analytics.vaccinationAdded()
                else
                    analytics.vaccinationEdited()

                vaccination?.name = selectedName

                vaccination?.vaccinationDate = calendarFrom.time

                // An empty field is stored as 0 years; otherwise the text is parsed as an integer.
                findViewById<TextInputEditText>(R.id.validityTextInputEditText)?.text?.toString().let {
                    if (it.isNullOrEmpty())
                        vaccination?.validityYears = 0
                    else
                        vaccination?.validityYears = findViewById<TextInputEditText>(R.id.validityTextInputEditText)?.text?.toString()?.toInt()
                }
                vaccination?.usedVaccination = findViewById<TextInputEditText>(R.id.usedVaccinationTextInputEditText).text?.toString()

                // The repository call runs off the main thread; going back happens on the UI
                // thread only after `addVaccination` returns.
                doAsync {
                    vaccination?.notificationShowed = false
                    vaccination?.let {
                        PublicRepository.addVaccination(it)
                        uiThread {
                            (context as? Activity)?.onBackPressed()
                        }
                    }
                }
            }
        }
    }

    /**
     * A disabled button is also dimmed to 25% opacity.
     */
    fun buttonEnable(enable: Boolean) {
        button?.let {
            it.isEnabled = enable

            if (enable) {
                it.alpha = 1f
            } else {
                it.alpha = 0.250f
            }
        }
    }

    override val viewLayoutId: Int = R.layout.widget_vaccination_detail


    /**
     * Stores the picked date, with the month zero-based as Calendar expects, then updates the
     * button label and the save state.
     */
    val datefromSetListener = object : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(view: DatePicker?, year: Int,
                               monthOfYear: Int, dayOfMonth: Int) {
            calendarFrom?.set(year, monthOfYear, dayOfMonth)
            widgetHolder?.itemView?.findViewById<Button>(R.id.dateFromButton)?.text = FormatterUtils.datePickerFormat.format(calendarFrom.time)
            refresh()
        }
    }
}
