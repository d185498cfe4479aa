/*
 * Callback receiving name, parsed phone number and validity; GeneratorWidget calls it.
 */
package cz.drasania.zdravivmobilu.widgets

interface IGeneratorWidget {
    fun dataChanged(name: String?, cellphoneNumber: Int?, isOk: Boolean)
}
