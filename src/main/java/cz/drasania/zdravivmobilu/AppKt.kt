@file:JvmName("AppKt")

package cz.drasania.zdravivmobilu

import cz.drasania.zdravivmobilu.logging.CpzpAnalytics
import cz.drasania.zdravivmobilu.logging.CpzpAnalyticsDebug

/**
 * Extension property for any object to get analytics instance.
 *
 * @receiver you should call it on any object, because it is extension property it should be part of already existing object
 */
val Any.analytics by lazy { if (BuildConfig.DEBUG) CpzpAnalyticsDebug else CpzpAnalytics }

/**
 * The analytics instance, in the function forms the callers use.
 */
@JvmName("analyticsOf")
fun Any.getAnalytics() = analytics

@JvmName("analyticsFor")
fun getAnalytics(receiver: Any) = receiver.analytics
