/*
 * Callback passing two Calendar values, a from and a to.
 */
package cz.drasania.zdravivmobilu.widgets

import java.util.Calendar

interface IDatePickerWidgetDelegate {
    fun changed(
        calendareFrom: Calendar,
        calendarTo: Calendar,
    )
}
