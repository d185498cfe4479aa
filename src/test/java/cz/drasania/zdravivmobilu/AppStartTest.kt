/*
 * Checks where the app lands on start. A fresh install goes from SplashActivity to MainActivity
 * showing the licence conditions, a later start shows the dashboard, and a message notification's
 * intent opens that message's detail. Each test relies on freshInstall and on the helpers in
 * Screens to idle and launch.
 */
package cz.drasania.zdravivmobilu

import android.content.Intent
import cz.drasania.zdravivmobilu.fragments.DashboardFragment
import cz.drasania.zdravivmobilu.fragments.messages.MessageDetailFragment
import cz.drasania.zdravivmobilu.fragments.wizzard.FirstLicenceConditionsFragment
import cz.drasania.zdravivmobilu.network.StandIn
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.Message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Before
    fun freshInstall() {
        // Reading StandIn.server initialises that object before the app needs it. dbInstance is
        // cleared so a test does not start with the previous test's database object.
        StandIn.server
        Db.dbInstance = null
    }

    @Test
    fun freshInstallGoesFromSplashToLicenceConditions() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        val end = System.currentTimeMillis() + 10_000
        // Splash work runs on the looper and on background threads, so the loop alternates idling
        // and polling for up to 10 seconds until an activity start is recorded.
        while (next == null && System.currentTimeMillis() < end) {
            idle()
            next = shadowOf(splash).nextStartedActivity
        }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(splash.isFinishing)
        assertTrue(launchMain(next).currentScreen() is FirstLicenceConditionsFragment)
    }

    @Test
    fun afterTheFirstLaunchTheDashboardIsFirst() {
        ConfigUtils.isFirstLaunch = false
        assertTrue(launchMain().currentScreen() is DashboardFragment)
    }

    @Test
    fun messageNotificationOpensItsDetail() {
        ConfigUtils.isFirstLaunch = false
        val dao = Db.getDatabase(appContext)!!.messagesDao()
        // The insert runs on another thread and is awaited with get, so the row exists before
        // MainActivity starts.
        java.util.concurrent.Executors.newSingleThreadExecutor().submit {
            dao.insert(Message("42", "Preventivní prohlídka", "Nezapomeňte", "Objednejte se", null, "0", 0, null))
        }.get()
        // IS_MESSAGE together with the id extra "42" matches the first field of the message just
        // inserted.
        val main = launchMain(Intent(appContext, MainActivity::class.java).putExtra(IS_MESSAGE, true).putExtra("id", "42"))
        assertTrue(main.currentScreen() is MessageDetailFragment)
        assertTrue(main.window.decorView.shownTexts().contains("Preventivní prohlídka"))
    }
}
