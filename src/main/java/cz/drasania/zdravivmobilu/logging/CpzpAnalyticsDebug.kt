/*
 * Writes analytics calls to the Timber log. For example, event "login" with bundle {sha=1} is
 * logged as "Analytics| login: {sha: 1}".
 */
package cz.drasania.zdravivmobilu.logging

import android.app.Activity
import android.os.Bundle
import timber.log.Timber

object CpzpAnalyticsDebug : ICpzpAnalytics {
  override fun log(eventName: String, params: Bundle?) {
    Timber.i("Analytics| $eventName: {${printBundle(params)}}")
  }

  override fun logScreen(activity: Activity, screenName: String, fragmentClass: String) {
    Timber.i("Analytics| screen($screenName, $fragmentClass)")
  }
}
