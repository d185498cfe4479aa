/*
 * Callback reporting a changed selection as an integer index.
 */
package cz.drasania.zdravivmobilu.widgets

interface IYearPickerWidgetDelegate {
    fun changed(index: Int)
}
