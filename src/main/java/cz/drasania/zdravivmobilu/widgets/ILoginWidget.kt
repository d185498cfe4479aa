/*
 * Callback receiving name, password and validity; LoginWidget calls it.
 */
package cz.drasania.zdravivmobilu.widgets

interface ILoginWidget {
    fun dataChanged(name: String?, password: String?, isOk: Boolean)
}
