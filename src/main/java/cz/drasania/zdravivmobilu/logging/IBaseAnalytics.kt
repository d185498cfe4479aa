/*
 * Declares the analytics sink: named events with optional parameters, and screen views tied to an
 * activity.
 */
package cz.drasania.zdravivmobilu.logging

import android.app.Activity
import android.os.Bundle

interface IBaseAnalytics {

    fun log(eventName: String, params: Bundle? = null)

    fun logScreen(activity: Activity, screenName: String, fragmentClass: String)
}
