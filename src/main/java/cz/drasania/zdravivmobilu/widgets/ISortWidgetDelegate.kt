/*
 * Callback reporting the chosen SortWidget.SortType value.
 */
package cz.drasania.zdravivmobilu.widgets

interface ISortWidgetDelegate {
    fun changed(sortType: SortWidget.SortType)
}
