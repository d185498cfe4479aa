/*
 * Exercises the messages inbox, the background polling worker and the notifications it posts,
 * against StandIn.server and the app's database. Before each test, the database singleton is
 * dropped and the repository's rate limiter is reset by reflection, so the first fetch of a test
 * is never suppressed. Tests seed and read messages through `db`, which runs DAO calls on another
 * thread. `poll` builds MessagesWorker by hand from WorkManager's own internals to run one fetch
 * synchronously. Only notifications on the repository's channel are counted, so other
 * notifications posted by the app don't disturb the counts.
 */
package cz.drasania.zdravivmobilu.fragments.messages

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.test.platform.app.InstrumentationRegistry
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import com.android.example.github.util.RateLimiter
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.IS_MESSAGE
import cz.drasania.zdravivmobilu.MainActivity
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.background.MessagesWorker
import cz.drasania.zdravivmobilu.currentScreen
import cz.drasania.zdravivmobilu.fragments.DashboardFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.PreventiveProgramFragment
import cz.drasania.zdravivmobilu.idle
import cz.drasania.zdravivmobilu.launchMain
import cz.drasania.zdravivmobilu.network.StandIn
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.Message
import cz.drasania.zdravivmobilu.network.repository.MessagesRepository
import cz.drasania.zdravivmobilu.shownTexts
import cz.drasania.zdravivmobilu.tapText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.util.Date
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class MessagesJobsTest {

    @Before
    fun fresh() {
        StandIn.server
        Db.dbInstance = null
        ConfigUtils.isFirstLaunch = false
        // The repository outlives the test, but Robolectric restarts SystemClock for each one:
        // forget the last fetch time.
        (MessagesRepository::class.java.getDeclaredField("repoListRateLimit").apply { isAccessible = true }
                .get(MessagesRepository) as RateLimiter<String>).reset("all")
    }

    /**
     * A getter, so it resolves the database again after the reset in fresh().
     */
    private val dao get() = Db.getDatabase(appContext)!!.messagesDao()

    /**
     * Each call submits to a new single-thread executor and blocks on the result; exceptions come
     * back wrapped in ExecutionException.
     */
    private fun <T> db(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    /**
     * The ids of all stored messages as a set, so their order doesn't matter.
     */
    private fun stored() = db { dao.loadAll().map { it.id }.toSet() }

    /**
     * Runs the main looper until done() holds or 10 000 ms of wall time pass, then asserts once
     * more.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) idle()
        assertTrue(done())
    }

    private val notificationManager get() = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Keeps only notifications on the repository's channel.
     */
    private fun notifications() = shadowOf(notificationManager).allNotifications.filter { it.channelId == MessagesRepository.DEFAULT_CHANNEL_ID }

    @Test
    fun inboxShowsServerMessagesNotifiesAndDeletesThoseADayPastExpiry() {
        // The two seeded messages lie either side of the one-day limit, 25 hours and 23 hours
        // back, so only "old" may be deleted.
        val hour = 60 * 60 * 1000L
        db {
            dao.insert(Message("old", "Stará zpráva", "", "", Date(Date().time - 25 * hour), "0", 0, null))
            dao.insert(Message("recent", "Včerejší zpráva", "", "", Date(Date().time - 23 * hour), "0", 0, null))
        }
        val screen = launchMain().window.decorView
        screen.tapText("Zprávy")
        // The server's messages 1 and 2 are stored, "recent" stays, and "old" is gone from both
        // the table and the screen.
        waitFor { stored() == setOf("1", "2", "recent") && !screen.shownTexts().contains("Stará zpráva") }
        assertTrue(screen.shownTexts().containsAll(listOf("Nová pobočka v Ostravě", "Očkování proti chřipce", "Včerejší zpráva")))
        // Only the two server messages are notified; the seeded ones are not.
        assertEquals(2, notifications().size)
    }

    @Test
    fun readAMessageGoToItsProgrammeAndDeleteAnother() {
        ConfigUtils.loginName = "novak"
        ConfigUtils.password = "heslo123"
        val main = launchMain()
        val screen = main.window.decorView
        screen.tapText("Zprávy")
        waitFor { stored().contains("3") }
        screen.tapText("Příspěvek na plavání")
        assertTrue(screen.shownTexts().contains("Vaše dcera Eliška může čerpat příspěvek 400 Kč na plavecký kurz."))
        // The read flag is written asynchronously, so the test waits for it.
        waitFor { db { dao.loadAll().first { it.id == "3" }.isReaded } }
        screen.tapText("Přejít na preventivní program")
        val programme = main.currentScreen()
        assertTrue(programme is PreventiveProgramFragment)
        // The programme screen receives the number from the message as its RC argument.
        assertEquals("1560121234", programme!!.arguments!!.getString(PreventiveProgramFragment.RC))

        main.onBackPressed()
        main.onBackPressed()
        idle()
        // Options menu item 0 is used as the delete action here, and the dialog's positive button
        // confirms it.
        screen.tapText("Nová pobočka v Ostravě")
        shadowOf(main).clickMenuItem(shadowOf(main).optionsMenu.getItem(0).itemId)
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { !stored().contains("1") }
        assertTrue(main.currentScreen() is MessagesFragment)

        // the notification of the deleted message is tapped: the inbox stays, with a toast
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, staleNotification())
        idle()
        assertTrue(main.currentScreen() is MessagesFragment)
        assertEquals(main.getString(R.string.no_message), ShadowToast.getTextOfLatestToast())
        assertTrue(main.window.decorView.shownTexts().contains("Očkování proti chřipce"))
        // and on a cold start from it, the dashboard
        ShadowToast.reset()
        // The same stale intent on a fresh launch must end on the dashboard with the same toast.
        val cold = launchMain(staleNotification())
        assertTrue(cold.currentScreen() is DashboardFragment)
        assertEquals(main.getString(R.string.no_message), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Built as a message notification would be: the IS_MESSAGE flag plus the message id under
     * "id".
     */
    private fun staleNotification() = Intent(appContext, MainActivity::class.java).putExtra(IS_MESSAGE, true).putExtra("id", "1")

    /** Runs the worker as WorkManager would, with the parameters of the enqueued work. */
    private fun poll(work: WorkInfo) = WorkManagerImpl.getInstance(appContext).run {
        // Uses the enqueued work's id and tags, empty input, run attempt 0 and WorkManager's own
        // executors and updaters. doWork() is then called directly on this thread, with no
        // constraint check.
        MessagesWorker(appContext, WorkerParameters(work.id, Data.EMPTY, work.tags, WorkerParameters.RuntimeExtras(), 0,
                configuration.executor, workTaskExecutor, configuration.workerFactory,
                WorkProgressUpdater(workDatabase, workTaskExecutor), WorkForegroundUpdater(processor, workTaskExecutor))).doWork()
    }

    @Test
    fun dashboardRegistersThePollingThatStoresAndNotifies() {
        launchMain()
        // without an app id here, OneSignal keeps the switch-off for after an init that can't finish
        assertTrue(ShadowLog.getLogsForTag("OneSignal").any { it.msg.contains("Moving subscription action to a waiting task queue") })
        // single() fails unless launching the dashboard registered exactly one work with this tag.
        val work = WorkManager.getInstance(appContext).getWorkInfosByTag("messageWorker").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // The WorkSpec is read on the db thread; polling must require a connected network.
        assertEquals(NetworkType.CONNECTED, db { WorkManagerImpl.getInstance(appContext).workDatabase.workSpecDao().getWorkSpec(work.id.toString())!!.constraints.requiredNetworkType })
        assertEquals(ListenableWorker.Result.success(), poll(work))
        // Notifications appear after doWork returns, so the test waits for them.
        waitFor { notifications().size == 2 }
        assertEquals(setOf("1", "2"), stored())
        // The saved intent of the notification's PendingIntent shows where a tap leads.
        val tap = shadowOf(notifications().first { it.extras.getString("android.title") == "Očkování proti chřipce" }.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertTrue(tap.getBooleanExtra(IS_MESSAGE, false))
        assertEquals("2", tap.getStringExtra("id"))
    }

    @Test
    fun aPollNotifiesOnlyNewMessagesEachOpeningItsOwnAndKeepsTheReadFlag() {
        ConfigUtils.loginName = "novak"
        ConfigUtils.password = "heslo123"
        launchMain()
        val work = WorkManager.getInstance(appContext).getWorkInfosByTag("messageWorker").get().single()
        poll(work)
        waitFor { notifications().size == 3 }
        // Message 1 is marked read and all notifications are cleared before the second poll.
        db { dao.update(dao.loadAll().first { it.id == "1" }.apply { isReaded = true }) }
        notificationManager.cancelAll()
        // another account: its own message comes third, where novak's untapped one was
        ConfigUtils.loginName = "demo"
        ConfigUtils.password = "demo"
        poll(work)
        waitFor { notifications().isNotEmpty() }
        idle()
        // Only the new message is notified, and its intent opens that message and no earlier one.
        assertEquals("6", shadowOf(notifications().single().contentIntent).savedIntent.getStringExtra("id"))
        // Fetching again must not reset the read flag of a stored message.
        assertTrue(db { dao.loadAll().first { it.id == "1" }.isReaded })
    }
}
