/*
 * Sends info and warning messages to Crashlytics as log lines, reports errors as exceptions, and
 * ignores other priorities.
 */
package cz.drasania.zdravivmobilu.logging

import android.util.Log
import com.crashlytics.android.Crashlytics
import timber.log.Timber

public class CrashlyticsReleaseTree : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        when(priority) {
            Log.INFO, Log.WARN -> Crashlytics.log(priority, tag, message)
            Log.ERROR -> {

                if(t!= null) {
                    Crashlytics.logException(t)
                } else {
                    // An error logged without a throwable is wrapped in a new Exception so that it
                    // still reaches the report.
                    Crashlytics.logException(Exception(message))
                }
            }
        }
    }
}
