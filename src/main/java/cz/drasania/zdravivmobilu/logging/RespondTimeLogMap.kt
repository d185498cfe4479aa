/*
 * A concurrent map from function id to a Long; pick returns an entry and removes it.
 */
package cz.drasania.zdravivmobilu.logging

import java.util.concurrent.ConcurrentHashMap

object RespondTimeLogMap : ConcurrentHashMap<Int, Long>() {

    fun pick(fncId: Int): Long? {

        val ret = get(fncId)
        remove(fncId)
        return ret
    }
}
