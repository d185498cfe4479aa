/*
 * Declares a single no-argument callback that signals the charge sort changed.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

interface IChargeSortDelegate {
    fun sortChanged()
}
