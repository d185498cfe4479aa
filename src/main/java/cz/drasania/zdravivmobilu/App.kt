/*
 * Application subclass that sets up app-wide services. When the base context is attached it
 * installs MultiDex. In onCreate it enables vector compatibility, starts OneSignal with the
 * subscription switched off, and sets default paddings of 16 dp. The overridden initialize hook
 * adds Stetho in debug builds and plants Timber trees. Two WorkManager jobs are scheduled on
 * request: a periodic message worker that is registered at most once per App instance, and a
 * one-time vaccination worker that is enqueued on every call.
 */
package cz.drasania.zdravivmobilu

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.facebook.stetho.Stetho
import com.onesignal.OneSignal
import cz.drasania.zdravivmobilu.background.MessagesWorker
import cz.drasania.zdravivmobilu.background.VacconationWorker
import cz.drasania.zdravivmobilu.logging.CpzpAnalytics
import cz.drasania.zdravivmobilu.logging.CpzpAnalyticsDebug
import cz.drasania.zdravivmobilu.logging.CpzpReleaseTree
import cz.drasania.zdravivmobilu.logging.CrashlyticsReleaseTree
import cz.jalmevel.et_kutils.BaseApp
import cz.jalmevel.et_kutils.Defaults
import cz.jalmevel.et_kutils.getDp
import java.util.concurrent.TimeUnit
import timber.log.Timber

class App : BaseApp() {

    /**
     * Result of enqueuing the message worker. A non-null value means registerMessegeWorker has
     * already run in this process, so later calls do nothing.
     */
    var messageOperation: Operation? = null

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex is installed right after the base context is attached, before onCreate, so
        // classes from secondary dex files can load.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        initOneSignal()
        Defaults.apply {
            paddingTop = getDp(16)
            paddingBottom = getDp(16)
            paddingLeft = getDp(16)
            paddingRight = getDp(16)
        }
    }

    fun initOneSignal() {
        OneSignal.startInit(this)
                .init()
        // Turning the subscription off right after init leaves this device unsubscribed from
        // pushes at startup.
        OneSignal.setSubscription(false)
    }

    fun registerMessegeWorker() {
        if (messageOperation == null) {
            println("XXXX registerMessegeWorker")
            val myConstraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            // The job repeats every 3 hours and runs only while the device has a connected
            // network.
            val workRequest = PeriodicWorkRequest.Builder(MessagesWorker::class.java, 3, TimeUnit.HOURS)
                    .addTag("messageWorker")
                    .setConstraints(myConstraints)
                    .build()
            // Using REPLACE under the unique name messageWorker means a periodic job scheduled
            // earlier under that name is swapped for this one instead of being duplicated.
            messageOperation = WorkManager.getInstance(appContext).enqueueUniquePeriodicWork("messageWorker", ExistingPeriodicWorkPolicy.REPLACE, workRequest)
        }
    }

    fun registerVaccinationWorker() {
        val vaccinationWorker = OneTimeWorkRequest.Builder(VacconationWorker::class.java)
                .addTag("vaccinationWorkerOnceTime")
                .build()

        // This is a plain enqueue with no unique name, so each call adds another one-time run of
        // VacconationWorker.
        WorkManager.getInstance(appContext).enqueue(vaccinationWorker)
    }

    override fun initialize() {
        super.initialize()
        if (BuildConfig.DEBUG) {
            Stetho.initializeWithDefaults(this)
        }

        // Debug builds log only to CpzpReleaseTree, while release builds also send logs to
        // CrashlyticsReleaseTree.
        if (BuildConfig.DEBUG) {
            Timber.plant(CpzpReleaseTree())
        } else {
            Timber.plant(CrashlyticsReleaseTree())
            Timber.plant(CpzpReleaseTree())
        }
    }
}

/**
 * Extension property for any object to get analytics instance.
 *
 * @receiver you should call it on any object, because it is extension property it should be part of already existing object
 */
val Any.analytics by lazy { if (BuildConfig.DEBUG) CpzpAnalyticsDebug else CpzpAnalytics }
