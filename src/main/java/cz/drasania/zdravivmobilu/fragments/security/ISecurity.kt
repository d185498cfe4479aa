/*
 * Callback pair through which a security check reports success or failure.
 */
package cz.drasania.zdravivmobilu.fragments.security

interface ISecurity {

    fun success()

    fun failed()
}
