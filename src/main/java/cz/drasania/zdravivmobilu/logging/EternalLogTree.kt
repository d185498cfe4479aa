/*
 * Sends every log call to DebuggerClient under "cpzp", labelled by priority. CpzpJsonException
 * errors are formatted as a comma-separated record.
 */
package cz.drasania.zdravivmobilu.logging

import android.util.Log
import cz.jalmevel.et_kutils.network.debug.DebuggerClient
import cz.jalmevel.et_kutils.observeOnce
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

class EternalLogTree : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.ERROR) {
            if (t is CpzpJsonException) {
                // Builds fncId,crashId,deviceType on one line, then customMsg and the first 33
                // characters of json on separate lines. A null customMsg or json is written as the
                // text null.
                val logMessage: String = ("" + t.fncId + ',' + t.crashId + ',' + t.deviceType + ",\n" + t.customMsg + ",\n" + t.json?.take(
                    33
                ) + ",\n")
                logBg("JsonError", logMessage)
            } else {
                // For other errors the throwable's message is used in preference to the logged
                // message.
                val logMessage: String = t?.message ?: message
                logBg("Error", logMessage)
            }
        } else {
            val prText = when(priority) {
                Log.INFO -> "Info"
                Log.WARN -> "Warning"
                else -> "Other"
            }

            logBg(prText, message)
        }
    }

    private fun logBg(title: String, text: String) {

        // The coroutine is launched on the main dispatcher in the global scope, so the caller
        // returns at once. The result is observed once and otherwise ignored.
        GlobalScope.launch(Dispatchers.Main) {
            DebuggerClient.getInstance().log("cpzp", title, text).observeOnce {  }
        }
    }
}
