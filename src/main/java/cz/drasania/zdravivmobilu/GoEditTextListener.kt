/*
 * Single-callback interface whose implementers react whenever onUpdate is invoked.
 */
package cz.drasania.zdravivmobilu

interface GoEditTextListener {
    fun onUpdate()
}
