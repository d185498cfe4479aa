/*
 * Sends analytics events and screen names to Firebase Analytics.
 */
package cz.drasania.zdravivmobilu.logging

import android.app.Activity
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import cz.drasania.zdravivmobilu.appContext

object CpzpAnalytics : ICpzpAnalytics {

  /**
   * Created lazily from appContext on the first log or logScreen call.
   */
  private val fa: FirebaseAnalytics by lazy {
    FirebaseAnalytics.getInstance(appContext)
  }

  override fun log(eventName: String, params: Bundle?) {
    fa.logEvent(eventName, params)
  }

  override fun logScreen(activity: Activity, screenName: String, fragmentClass: String) {
    fa.setCurrentScreen(activity, screenName, fragmentClass)
  }
}
