/*
 * Holds shared date formatters for each screen's pattern and a number formatter, each created on
 * first use.
 */
package cz.drasania.zdravivmobilu

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Locale

object FormatterUtils {
    val messagesFormat: SimpleDateFormat by lazy { SimpleDateFormat("HH:mm | d.M.yyyy") }
    /**
     * LLLL is the standalone full month name in the default locale, for example a month name
     * followed by 2024.
     */
    val osvcFormat: SimpleDateFormat by lazy { SimpleDateFormat("LLLL yyyy") }
    val requestFormat: SimpleDateFormat by lazy { SimpleDateFormat("dd.MM.yyyy") }
    val childNameFormat: SimpleDateFormat by lazy { SimpleDateFormat("dd.MM.") }
    val datePickerFormat: SimpleDateFormat by lazy { SimpleDateFormat("d.M.yyyy") }
    val medicalReportFormat: SimpleDateFormat by lazy { SimpleDateFormat("d.M.yyyy HH:mm") }
    val numberFomat by lazy {
        NumberFormat.getNumberInstance(Locale("cs")).apply {
            // With the Czech locale and two fixed fraction digits, 1234.5 formats as 1 234,50.
            minimumFractionDigits = 2
            maximumFractionDigits = 2
        }
    }
}
