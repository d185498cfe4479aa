/*
 * Forwards only error-level logs whose throwable is a CpzpJsonException to LogUtils.jsonError and
 * drops every other call.
 */
package cz.drasania.zdravivmobilu.logging

import android.util.Log
import timber.log.Timber

public class CpzpReleaseTree : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        when(priority) {
            Log.ERROR -> {
                if(t is CpzpJsonException) {
                    // A null customMsg falls back to the logged message.
                    LogUtils.jsonError(t.fncId, t.json, t.customMsg ?: message)
                }
            }
        }
    }
}
