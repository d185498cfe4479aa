/*
 * Accepts every analytics call and does nothing, so no events are recorded.
 */
package cz.drasania.zdravivmobilu.logging

import android.app.Activity
import android.os.Bundle

object CpzpAnalyticsEmpty : ICpzpAnalytics {
  override fun log(eventName: String, params: Bundle?) {}

  override fun logScreen(activity: Activity, screenName: String, fragmentClass: String) {}
}
