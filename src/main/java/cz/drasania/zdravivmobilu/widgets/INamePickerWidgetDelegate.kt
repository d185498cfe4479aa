/*
 * Callback for key changes, plus a picker-click hook that does nothing by default.
 */
package cz.drasania.zdravivmobilu.widgets

interface INamePickerWidgetDelegate {
    fun changed(key: String)
    fun clickedPicker(key: String) {}
}
