/*
 * Concurrent map from function id to the last captured response JSON, meant to be read once per
 * id.
 */
package cz.drasania.zdravivmobilu.logging

import java.util.concurrent.ConcurrentHashMap

object JsonLogMap : ConcurrentHashMap<Int, String>() {

    /**
     * Returns the stored body and then deletes it, so a second pick for the same id returns null
     * until a new response is stored.
     */
    fun pick(fncId: Int): String? {
        val ret = get(fncId)
        remove(fncId)

        return ret
    }

}
