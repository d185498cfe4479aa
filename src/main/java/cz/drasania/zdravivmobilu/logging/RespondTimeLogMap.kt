package cz.drasania.zdravivmobilu.logging

object RespondTimeLogMap : HashMap<Int, Long>() {

    fun pick(fncId: Int): Long? {

        val ret = get(fncId)
        remove(fncId)
        return ret
    }
}
