/*
 * Callback interface that the sort-and-filter dialog uses to report changes.
 */
package cz.drasania.zdravivmobilu.fragments.child

interface IChildNamesSortAndFilterDelegate {
    fun sortChanged()
}
