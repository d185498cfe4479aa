/*
 * Checks what the app reports for analytics and for replies it cannot parse. A Timber tree planted
 * before each test collects every message in logged, and @After uproots it, because Timber's trees
 * are global and would pile up across tests. One test signs in, opens the insurance card and looks
 * for the screen and API timing lines; the other feeds replies that Ehic cannot take to
 * LogUtils.handleParseError and reads the entries StandIn.server received.
 */
package cz.drasania.zdravivmobilu.logging

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.idle
import cz.drasania.zdravivmobilu.launchMain
import cz.drasania.zdravivmobilu.network.StandIn
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.Ehic
import cz.drasania.zdravivmobilu.tapText
import cz.jalmevel.et_kutils.md5
import cz.jalmevel.et_kutils.sha1
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timber.log.Timber
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class LoggingJobTest {

    /**
     * Filled by the planted tree; a new list for each test instance.
     */
    private val logged = mutableListOf<String>()

    @Before
    fun fresh() {
        StandIn.server
        Db.dbInstance = null
        ConfigUtils.isFirstLaunch = false
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logged += message }
        })
    }

    @After
    fun uproot() = Timber.uprootAll()

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) idle()
        assertTrue(done())
    }

    @Test
    fun screensAndApiTimesGoToTheDebugAnalytics() {
        ConfigUtils.loginName = "novak"
        ConfigUtils.password = "heslo123"
        ConfigUtils.lastAuthorization = Date()
        val screen = launchMain().window.decorView
        screen.tapText("Pojištěnec")
        screen.tapText("Průkaz pojištěnce")
        // the bundle's keys come in its own order
        waitFor { logged.any { it.startsWith("Analytics| api_success: ") && it.contains("method_id: $FNC_ID_EHIC") && it.contains("load_time: ") } }
        assertTrue(logged.contains("Analytics| screen(Hlavní menu, DashboardFragment)"))
        assertTrue(logged.contains("Analytics| screen(Kartička pojištěnce, InsuranceCardFragment)"))
    }

    /** A reply the model can't take, as the interceptor stored it, and the parser's failure. */
    private fun reportUnparseable(json: String): String {
        // The parser is expected to reject the JSON; the exception is captured rather than thrown,
        // and the !! below fails if the JSON parses after all.
        val failure = runCatching {
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(Ehic::class.java).fromJson(json)
        }.exceptionOrNull()
        // Must be stored before handleParseError runs, so the report can include the reply.
        JsonLogMap[FNC_ID_EHIC] = json
        LogUtils.handleParseError(failure, FNC_ID_EHIC)
        return failure!!.message!!
    }

    private fun logEntry(json: String): Map<String, String> {
        // The entry arrives on the server asynchronously, so its log is polled for one carrying
        // this JSON.
        waitFor { StandIn.server.logEntries().any { it["json"] == json } }
        return StandIn.server.logEntries().first { it["json"] == json }
    }

    @Test
    fun unparseableJsonIsReportedToTheServerLog() {
        val json = """{"klient":{"status":["1"]}}"""
        val problem = reportUnparseable(json)
        // Signed out, the entry carries id "6", login "demo" and sha computed from an empty
        // string; popis is the parser's own message.
        assertEquals(mapOf("id" to "6", "login" to "demo", "json" to json, "sha" to "".sha1(), "popis" to problem), logEntry(json))
        assertTrue(logged.any { it.startsWith("Analytics| api_fail: ") && it.contains("method_id: 6") && it.contains("login: demo") })

        ConfigUtils.loginName = "novak"
        ConfigUtils.password = "heslo123"
        val signedIn = """{"pojistenec":[]}"""
        reportUnparseable(signedIn)
        val entry = logEntry(signedIn)
        assertEquals("novak", entry["login"])
        // Signed in, sha is the sha1 of the login followed by the md5 of the password.
        assertEquals(("novak" + "heslo123".md5()).sha1(), entry["sha"])

        // a failure whose reply was not kept is reported without it
        LogUtils.handleParseError(JsonDataException("no reply kept"), FNC_ID_EHIC)
        waitFor { StandIn.server.logEntries().any { it["popis"] == "no reply kept" } }
        // Its json field must be empty, so the reply stored for the earlier report must not carry
        // over to this one.
        assertEquals("", StandIn.server.logEntries().first { it["popis"] == "no reply kept" }["json"])
    }
}
