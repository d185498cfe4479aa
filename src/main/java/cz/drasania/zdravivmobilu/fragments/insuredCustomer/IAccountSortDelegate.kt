/*
 * Declares a single no-argument callback that signals the account sort changed.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

interface IAccountSortDelegate {
    fun sortChanged()
}
