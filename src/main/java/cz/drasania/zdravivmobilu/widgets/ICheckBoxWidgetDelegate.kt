/*
 * Callback contract with a single argument-free change notification.
 */
package cz.drasania.zdravivmobilu.widgets

interface ICheckBoxWidgetDelegate {
    fun changed()
}
