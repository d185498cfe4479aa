/*
 * Stand-in for Fabric Crashlytics (com.crashlytics.android.Crashlytics), a crash-reporting service that no
 * registry serves. It has only the calls the app makes and writes them to the device log instead of
 * sending them.
 */
package com.crashlytics.android

import android.util.Log

object Crashlytics {
    private const val TAG = "Crashlytics"

    @JvmStatic
    fun log(priority: Int, tag: String?, msg: String?) {
        Log.println(priority, tag ?: TAG, msg ?: "")
    }

    @JvmStatic
    fun logException(throwable: Throwable?) {
        Log.e(TAG, throwable?.message, throwable)
    }
}
