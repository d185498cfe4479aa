/*
 * Shares one back-end server across the test classes, and collectUntil, which gathers LiveData
 * values while running the main looper.
 */
package cz.drasania.zdravivmobilu.network

import android.os.Looper
import androidx.lifecycle.LiveData
import cz.drasania.stub.BackendServer
import org.robolectric.Shadows.shadowOf

/**
 * The stand-in back-end, started once and set as the API base before IClientRest is first used.
 */
object StandIn {
    val server: BackendServer by lazy {
        // Port 0 lets the system choose a free port.
        BackendServer.start(0).also { System.setProperty("cpzp.apiBaseUrl", it.baseUrl()) }
    }
}

/** Observes under Robolectric until [done] holds for the values so far; returns them. */
fun <T> LiveData<T>.collectUntil(done: (List<T>) -> Boolean): List<T> {
    val values = mutableListOf<T>()
    observeForever { values.add(it) }
    val end = System.currentTimeMillis() + 10_000
    // Returns whatever was collected even if done never held within 10 s; the observer stays
    // registered afterwards.
    while (!done(values) && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    return values
}
