/*
 * Loads the static page list from StandIn.server twice, around the steps SplashActivity takes for
 * each row, to check that a page already stored as up to date is not marked for update again.
 */
package cz.drasania.zdravivmobilu.network.repository

import cz.drasania.zdravivmobilu.FileUtils
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.StandIn
import cz.drasania.zdravivmobilu.network.collectUntil
import cz.drasania.zdravivmobilu.network.database.Db
import cz.jalmevel.et_kutils.BaseApp
import cz.jalmevel.et_kutils.network.vo.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.URL
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class StaticDataRepositoryTest {

    /**
     * Runs for each test instance, so the server is up and the database reset before any load.
     */
    init {
        StandIn.server
        Db.dbInstance = null // a fresh application per test
    }

    private fun loadUpdates() = StaticDataRepository.loadUpdates(shouldFetch = true)
            .collectUntil { it.last().status != Status.LOADING }.last()

    @Test
    fun updatesStoreRowsThenPagesMarkNone() {
        val first = loadUpdates()
        assertEquals(Status.SUCCESS, first.status)
        // All nine rows are new, so each one needs an update.
        assertEquals(9, first.data!!.size)
        assertTrue(first.data!!.all { it.needUpdate })

        // what SplashActivity does with each row
        Executors.newSingleThreadExecutor().submit {
            first.data!!.forEach {
                FileUtils.writeHtmlFile(it.type, URL(it.url + ".html").readBytes().toString(Charsets.UTF_8))
                it.needUpdate = false
                Db.getDatabase(appContext)?.staticDataDao()?.insert(it)
            }
        }.get()

        val second = loadUpdates()
        assertEquals(9, second.data!!.size)
        // The same nine rows come back, none of them needing an update, since their pages were
        // already stored.
        assertTrue(second.data!!.none { it.needUpdate })
    }
}
