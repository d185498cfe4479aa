/*
 * Shows a date range as two buttons, "od:" for the start and "do:" for the end, and lets the user
 * change each one in a DatePickerDialog. bind fills in any missing calendars with defaults, labels
 * the buttons and attaches click handlers. Each click builds a dialog whose limits come from the
 * other end of the range, calendarMin and calendarNow. The two OnDateSetListener fields then
 * change the shared calendars in place, relabel the button through widgetHolder and pass both
 * calendars to the delegate.
 */
package cz.drasania.zdravivmobilu.widgets

import android.app.DatePickerDialog
import android.widget.Button
import android.widget.DatePicker
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import java.util.Calendar

class DatePickerWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    /**
     * Gets both calendars after either date is picked; while it is null, a pick only changes the
     * calendar and the button label.
     */
    var delegate: IDatePickerWidgetDelegate? = null

    override val viewLayoutId = R.layout.widget_date_picker

    /**
     * Stored by bind so that the dialog listeners, which run later, can find the buttons to
     * relabel; it is null until the first bind.
     */
    var widgetHolder: MyDynamicWidget.DynamicViewHolder? = null
    /**
     * Taken once, when the widget is created, and used as "today" for the default start and
     * minimum dates and as the upper limit in both dialogs.
     */
    val calendarNow = Calendar.getInstance()

    var calendarFrom: Calendar? = null
    var calendarTo: Calendar? = null
    var calendarMin: Calendar? = null

    val dateFromSetListener: DatePickerDialog.OnDateSetListener =
        object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(
                datePicker: DatePicker, year: Int, month: Int,
                dayOfMonth: Int
            ) {

                // Sets only the date fields, so the time of day from the Calendar.getInstance call
                // in bind stays as it was.
                calendarFrom?.set(year, month, dayOfMonth)

                widgetHolder?.itemView?.findViewById<Button>(R.id.dateFromButton)
                    ?.apply { text = "od: ${FormatterUtils.datePickerFormat.format(calendarFrom?.time)}" }

                lets(calendarFrom, calendarTo) { from, to -> delegate?.changed(from, to) }
            }
        }

    val dateToSetListener: DatePickerDialog.OnDateSetListener =
        object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(
                datePicker: DatePicker, year: Int, month: Int,
                dayOfMonth: Int
            ) {
                calendarTo?.set(year, month, dayOfMonth)

                widgetHolder?.itemView?.findViewById<Button>(R.id.dateToButton)
                    ?.apply { text = "do: ${FormatterUtils.datePickerFormat.format(calendarTo?.time)}" }

                lets(calendarFrom, calendarTo) { from, to -> delegate?.changed(from, to) }
            }
        }

    /**
     * Calendars are created only while they are null, so binding again keeps dates the user has
     * already picked.
     */
    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        widgetHolder = holder
        val ctx = holder.itemView.context
        holder.itemView.setBackgroundColor(ctx.getETColor(R.color.blueBackground))
        if (calendarTo == null) {
            // The default end date is the time of bind, not calendarNow.
            calendarTo = Calendar.getInstance()
        }
        if (calendarFrom == null) {
            calendarFrom = Calendar.getInstance()
            // With calendarNow in year N, month M and day D, the start becomes year N−1, month M,
            // day D. Calendar's default lenient mode turns February 29 into March 1 when that year
            // is not a leap year.
            calendarFrom?.set(
                calendarNow.get(Calendar.YEAR) - 1,
                calendarNow.get(Calendar.MONTH),
                calendarNow.get(Calendar.DAY_OF_MONTH)
            )
        }
        if (calendarMin == null) {
            calendarMin = Calendar.getInstance()
            // Lower limit for the start picker, three years before calendarNow, built the same
            // way.
            calendarMin?.set(
                calendarNow.get(Calendar.YEAR) - 3,
                calendarNow.get(Calendar.MONTH),
                calendarNow.get(Calendar.DAY_OF_MONTH)
            )
        }
        // Labels are rebuilt from the current calendars on every bind.
        holder.itemView.findViewById<Button>(R.id.dateFromButton)
            ?.apply { text = "od: ${FormatterUtils.datePickerFormat.format(calendarFrom?.time)}" }
        holder.itemView.findViewById<Button>(R.id.dateToButton)
            ?.apply { text = "do: ${FormatterUtils.datePickerFormat.format(calendarTo?.time)}" }
        holder.itemView.findViewById<Button>(R.id.dateFromButton).setOnClickListener {
            // Each click builds a new dialog that opens on the current start date; the !! calls
            // rely on bind having assigned calendarFrom above.
            val datepickerFrom = DatePickerDialog(
                ctx,
                dateFromSetListener, calendarFrom!!.get(Calendar.YEAR),
                calendarFrom!!.get(Calendar.MONTH),
                calendarFrom!!.get(Calendar.DAY_OF_MONTH)
            )
            val minTime = calendarMin?.time
            if (minTime != null) datepickerFrom.datePicker.minDate = minTime.time
            // The start date can't go past the end date, or today when no end date is set
            val maxTime = calendarTo?.time
            if (maxTime != null) datepickerFrom.datePicker.maxDate = maxTime.time
            else datepickerFrom.datePicker.maxDate = calendarNow.time.time
            // A null title removes the dialog's title text.
            datepickerFrom.setTitle(null)
            datepickerFrom.show()
        }
        holder.itemView.findViewById<Button>(R.id.dateToButton).setOnClickListener {
            val datepickerTo =
                DatePickerDialog(
                    ctx,
                    dateToSetListener, calendarTo!!.get(Calendar.YEAR),
                    calendarTo!!.get(Calendar.MONTH),
                    calendarTo!!.get(Calendar.DAY_OF_MONTH)
                )
            // The end date can be picked from the start date up to "today" as captured at creation.
            calendarFrom?.time?.let { datepickerTo.datePicker.minDate = it.time }
            datepickerTo.datePicker.maxDate = calendarNow.time.time
            datepickerTo.setTitle(null)
            datepickerTo.show()
        }
    }
}
