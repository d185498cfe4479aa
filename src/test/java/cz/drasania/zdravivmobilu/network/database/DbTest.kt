/*
 * Opens a fresh database and checks its version, its seed data, and that rows written to the drug
 * and message tables read back. Writes and plain queries go through onIo on a single background
 * thread; LiveData queries go through await, which runs the main looper until a value arrives.
 */
package cz.drasania.zdravivmobilu.network.database

import android.os.Looper
import androidx.lifecycle.LiveData
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.model.Lek
import cz.drasania.zdravivmobilu.network.model.Message
import cz.jalmevel.et_kutils.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class DbTest {

    private val io = Executors.newSingleThreadExecutor()

    private fun <T> onIo(block: () -> T): T = io.submit<T> { block() }.get()

    /**
     * Returns the value once one has arrived; after 10 s without one, result!! throws.
     */
    private fun <T> LiveData<T>.await(): T {
        var result: T? = null
        observeForever { result = it }
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result!!
    }

    @Test
    fun freshDatabaseIsSeededAndKeepsRows() {
        val db = Db.getDatabase(appContext)!!
        assertEquals(DATABASE_VERSION, onIo { db.openHelper.readableDatabase.version })

        val end = System.currentTimeMillis() + 10_000
        // The seed rows may not be there yet when the database opens, so the symptom count is
        // polled for up to 10 s.
        while (onIo { db.guideSymptomsDao().count() } == 0 && System.currentTimeMillis() < end) Thread.sleep(20)
        val names = db.childNameDao().loadAllLiveData().await()
        assertTrue(names.any { it.name == "Eliška" && !it.isBoy })

        onIo { db.drugsDao().insert(Lek("0012345", "Paralen 500", "01.12.2026", rc = "8001011234")) }
        // Only the drug stored under this rc comes back.
        assertEquals(listOf("Paralen 500"), db.drugsDao().loadAllForRcLiveData("8001011234").await().map { it.nazev })

        onIo { db.messagesDao().insert(Message("7", "Očkování", "Připomínka", "Text", null, "0", 0, null)) }
        assertEquals("Očkování", onIo { db.messagesDao().loadAll() }.single().nadpis)
    }
}
