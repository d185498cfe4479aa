package cz.drasania.zdravivmobilu.logging

object JsonLogMap : HashMap<Int, String>() {

    /**
     * Returns the stored JSON and removes it, so each entry is read once; null when absent.
     */
    fun pick(fncId: Int): String? {
        val ret = get(fncId)
        remove(fncId)

        return ret
    }

}
