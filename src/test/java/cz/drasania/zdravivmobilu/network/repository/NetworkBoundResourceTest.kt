/*
 * Runs NetworkBoundResource with a MutableLiveData as its database, so both the stored rows and
 * what a fetch saves can be read directly. saveCallResult keeps only each row's type string and
 * shouldFetch always fetches; states are collected until one is not LOADING.
 */
package cz.drasania.zdravivmobilu.network.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.example.github.api.ApiResponse
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.StandIn
import cz.drasania.zdravivmobilu.network.collectUntil
import cz.drasania.zdravivmobilu.network.model.StaticData
import cz.jalmevel.et_kutils.BaseApp
import cz.jalmevel.et_kutils.network.repository.NetworkBoundResource
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.network.vo.Status
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.ConnectException

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class NetworkBoundResourceTest {

    /**
     * JUnit makes a new instance for each test, so each test starts with a list holding only
     * "stored".
     */
    private val db = MutableLiveData(listOf("stored"))

    private fun resource(call: () -> LiveData<ApiResponse<List<StaticData>>>) =
            object : NetworkBoundResource<List<String>, List<StaticData>>() {
                override fun saveCallResult(item: List<StaticData>) = db.postValue(item.map { it.type.str })
                override fun shouldFetch(data: List<String>?) = true
                override fun loadFromDb(): LiveData<List<String>> = db
                override fun createCall() = call()
            }.asRefreshableLiveData().collectUntil { it.last().status != Status.LOADING }

    @Test
    fun servesDatabaseRowsThenNetworkResult() {
        StandIn.server
        val states = resource { IClientRest.instance.updates() }
        // The loading state already carries the stored rows.
        assertEquals(Resource.loading(listOf("stored")), states.first())
        assertEquals(Status.SUCCESS, states.last().status)
        // After saving, the rows are the types from the server's updates, the first being
        // ap_vypocet_porodu.
        assertEquals("ap_vypocet_porodu", states.last().data!!.first())
    }

    @Test
    fun connectionFailureIsErrorConnectionWithStoredRows() {
        // The call fails with a ConnectException without reaching any server.
        val last = resource { MutableLiveData(ApiResponse.create(ConnectException("refused"))) }.last()
        assertEquals(Status.ERROR_CONNECTION, last.status)
        // The stored rows survive the failure.
        assertEquals(listOf("stored"), last.data)
    }
}
