/*
 * Callback reporting the current text, which may be null.
 */
package cz.drasania.zdravivmobilu.widgets

interface IEditTextWidgetDelegate {
    fun textChaged(text: String?)
}
