/*
 * Shows reminders for vaccinations whose renewal falls due within 60 days, then reschedules itself
 * to run again at 8 o'clock the next day. Each run loads all vaccinations on the main thread. It
 * computes each one's due date from vaccinationDate plus validityYears and posts one notification
 * per vaccination still due. It then marks that record notificationShowed so later runs skip it.
 * The companion's initVaccinationWorkerForNextDay computes the delay and enqueues the run as
 * unique work, so that each run queues the next.
 */
package cz.drasania.zdravivmobilu.background

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Observer
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import cz.drasania.zdravivmobilu.BuildConfig
import cz.drasania.zdravivmobilu.IS_VACCINATION
import cz.drasania.zdravivmobilu.MainActivity
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.repository.PublicRepository
import cz.jalmevel.et_kutils.observeOnce
import org.jetbrains.anko.doAsync
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * Every notification built here and the channel created in createNotificationChannel use this id,
 * so they must stay the same value.
 */
const val DEFAULT_CHANNEL_ID = "vaccination_channel"
const val DEFAULT_CHANNEL_NAME = "Vaccination"

class VacconationWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    /**
     * Set once in init, so doWork and showTestNotif can notify through it.
     */
    private var notificationManager: NotificationManager? = null

    /**
     * The channel is created at construction, before any notify call in doWork or showTestNotif.
     */
    init {
        notificationManager =
            appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager?.let { createNotificationChannel(it) }
    }

    /**
     * Returns success right after posting the check, rescheduling and, in debug builds, showing
     * the test notification.
     */
    override fun doWork(): Result {

        // The repository call and its Observer are registered on the main looper.
        Handler(Looper.getMainLooper()).post {
            println("XXXX VacconationWorker doWork")
            PublicRepository.loadAllVaccinations().observeOnce(Observer {
                // Today at midnight, the reference point for the day difference below. Both HOUR
                // and HOUR_OF_DAY are zeroed to clear the time of day.
                val cal = Calendar.getInstance()
                cal.set(Calendar.MILLISECOND, 0)
                cal.set(Calendar.SECOND, 0)
                cal.set(Calendar.MINUTE, 0)
                cal.set(Calendar.HOUR, 0)
                cal.set(Calendar.HOUR_OF_DAY, 0)
                // The index makes both the PendingIntent request code and the notification id, as
                // 100 + index. The first vaccination gets 100, the second 101.
                it.forEachIndexed { index, vaccination ->
                    if (!vaccination.notificationShowed && vaccination.validityYears != null) {

                        // A validity of zero years is skipped, and return@forEachIndexed acts like
                        // continue for this element only. Records with a null vaccinationDate are
                        // skipped by the let below.
                        if (vaccination.validityYears == 0) {
                            return@forEachIndexed
                        }
                        vaccination.vaccinationDate?.let {
                            val timeMilis = it.time
                            val calVac = Calendar.getInstance()
                            calVac.timeInMillis = timeMilis
                            // The due date is the vaccination day moved forward by validityYears
                            // years, keeping day and month. For example, a dose given on some day
                            // with validityYears 2 falls due on the same day two years later.
                            calVac.set(
                                Calendar.YEAR,
                                calVac.get(Calendar.YEAR) + (vaccination.validityYears ?: 0)
                            )
                            calVac.set(Calendar.MILLISECOND, 0)
                            calVac.set(Calendar.SECOND, 0)
                            calVac.set(Calendar.MINUTE, 0)
                            calVac.set(Calendar.HOUR, 0)
                            calVac.set(Calendar.HOUR_OF_DAY, 0)

                            // Both calendars sit at midnight, so dividing by 86,400,000 ms gives
                            // whole days. A due date 45 days ahead gives 45 × 86,400,000 /
                            // 86,400,000 = 45.
                            val diffMilis = calVac.timeInMillis - cal.timeInMillis
                            val diff = diffMilis / (1000 * 60 * 60 * 24)

                            // Only due dates from today up to 60 days ahead, inclusive, notify. A
                            // date already past gives a negative diff and is skipped, as is 61 or
                            // more.
                            if (diff in 0..60) {
                                // The extras carry id, the IS_VACCINATION flag and nameId into
                                // MainActivity. CLEAR_TOP with SINGLE_TOP lets an existing
                                // MainActivity instance receive the intent instead of stacking a
                                // new one.
                                val notificationIntent = Intent(appContext, MainActivity::class.java)
                                notificationIntent.putExtra("id", vaccination.id)
                                notificationIntent.putExtra(IS_VACCINATION, true)
                                notificationIntent.putExtra("nameId", vaccination.nameId)
                                notificationIntent.flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                // Distinct request codes keep the PendingIntents of different
                                // vaccinations from sharing one intent. FLAG_UPDATE_CURRENT
                                // replaces the extras on a code that is reused.
                                val contentIntent = PendingIntent.getActivity(
                                    appContext,
                                    100 + index,
                                    notificationIntent,
                                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
                                )


                                NotificationCompat.Builder(appContext, DEFAULT_CHANNEL_ID)
                                    .setContentTitle("Očkování ${vaccination.name}")
                                    .setContentText("Do 60 dní by mělo dojít k přečkování na ${vaccination.name}.")
                                    .setAutoCancel(true)
                                    .setStyle(
                                        NotificationCompat.BigTextStyle().bigText("Do 60 dní by mělo dojít k přečkování na ${vaccination.name}.")
                                    )
                                    .setSmallIcon(R.drawable.ic_notif_cpzp)
                                    .setContentIntent(contentIntent)
                                    .build()
                                    .also {
                                        // Posting again with the same id replaces the notification
                                        // already shown under it.
                                        notificationManager?.notify(
                                            100 + index,
                                            it
                                        )
                                    }
                                // The flag is set and stored off the main thread. Because of the
                                // notificationShowed check above, a later run shows no second
                                // notification for this vaccination.
                                doAsync {
                                    vaccination.notificationShowed = true
                                    PublicRepository.updateVaccination(vaccination)
                                }
                            }
                        }
                    }
                }
            })
        }
        // Debug builds post a timestamped test notification on every run.
        if (BuildConfig.DEBUG) showTestNotif()

        // Queues the next run at 8:00, so the daily chain goes on after this run.
        initVaccinationWorkerForNextDay(8)

        // Indicate whether the work finished successfully with the Result
        return Result.success()
    }


    /**
     * Uses a random id so each test notification is added rather than replacing an earlier one.
     */
    fun showTestNotif() {
        val nowCal = Calendar.getInstance()

        NotificationCompat.Builder(appContext, DEFAULT_CHANNEL_ID)
            .setContentTitle("test")
            .setContentText("test ${nowCal.get(Calendar.HOUR_OF_DAY)}:${nowCal.get(Calendar.MINUTE)}")
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.ic_notif_cpzp)
            .build().also {
                notificationManager?.notify(Random.nextInt(), it)
            }
    }

    /**
     * Notification channels exist only from Android O, and the lookup keeps an existing channel
     * from being created again.
     */
    fun createNotificationChannel(notificationManager: NotificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            if (notificationManager.getNotificationChannel(DEFAULT_CHANNEL_ID) == null) {
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val mChannel =
                    NotificationChannel(DEFAULT_CHANNEL_ID, DEFAULT_CHANNEL_NAME, importance)
                notificationManager.createNotificationChannel(mChannel)
            }
        }
    }

    companion object {
        /**
         * Enqueues one VacconationWorker run at the next hourForDay:00. The unique name
         * "vaccinationWorker" with REPLACE swaps out any pending request, so at most one is
         * queued.
         */
        fun initVaccinationWorkerForNextDay(hourForDay: Int) {
            println("XXXX registerVaccinationWorker " + hourForDay)
            val calNow = Calendar.getInstance()
            val cal8aClock = Calendar.getInstance()
            cal8aClock.set(Calendar.DAY_OF_YEAR, cal8aClock.get(Calendar.DAY_OF_YEAR))
            cal8aClock.set(Calendar.HOUR_OF_DAY, hourForDay)
            cal8aClock.set(Calendar.MINUTE, 0)
            cal8aClock.set(Calendar.SECOND, 0)
            cal8aClock.set(Calendar.MILLISECOND, 0)

            var difference =
                cal8aClock.timeInMillis - calNow.timeInMillis// target time in millis - current time in millis

            // If today's target has passed, the target moves to tomorrow. With hourForDay 8 at
            // 9:30, the delay becomes 22.5 hours, while at exactly 8:00:00.000 the difference is 0
            // and the run starts at once.
            if (difference < 0) {
                // Calendar is lenient by default, so day-of-year plus one on the last day of the
                // year rolls into the next year.
                cal8aClock.set(Calendar.DAY_OF_YEAR, cal8aClock.get(Calendar.DAY_OF_YEAR) + 1)
                cal8aClock.set(Calendar.HOUR_OF_DAY, hourForDay)
                cal8aClock.set(Calendar.MINUTE, 0)
                cal8aClock.set(Calendar.SECOND, 0)
                cal8aClock.set(Calendar.MILLISECOND, 0)
                difference = cal8aClock.timeInMillis - calNow.timeInMillis
            }


            // The tag matches the unique work name.
            val request = OneTimeWorkRequest.Builder(VacconationWorker::class.java)
                .addTag("vaccinationWorker")
                .setInitialDelay(difference, TimeUnit.MILLISECONDS)
                .build()

            WorkManager.getInstance(appContext)
                .enqueueUniqueWork("vaccinationWorker", ExistingWorkPolicy.REPLACE, request)
        }
    }
}
