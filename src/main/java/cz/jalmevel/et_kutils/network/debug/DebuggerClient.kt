/*
 * A Retrofit interface for posting debug log entries. The companion object builds one client on
 * first use. Results come back as LiveData wrapped in ApiResponse through the LiveData call
 * adapter.
 */
package cz.jalmevel.et_kutils.network.debug

import androidx.lifecycle.LiveData
import com.android.example.github.api.ApiResponse
import com.android.example.github.util.LiveDataCallAdapterFactory
import cz.drasania.zdravivmobilu.BuildConfig
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Client of the remote debug log: each entry is posted as a form (app, title, text) to
 * `<base>/log`. The base is the system property `et_kutils.debuggerBaseUrl`, else the build's
 * back-end address + "debug/".
 */
interface DebuggerClient {

    @FormUrlEncoded
    @POST("log")
    fun log(@Field("app") app: String, @Field("title") title: String, @Field("text") text: String): LiveData<ApiResponse<ResponseBody>>

    companion object {
        // Built once on first use. Kotlin's lazy synchronizes by default, so concurrent first
        // callers share one instance.
        private val client: DebuggerClient by lazy {
            Retrofit.Builder()
                    .baseUrl(System.getProperty("et_kutils.debuggerBaseUrl", BuildConfig.API_BASE_URL + "debug/"))
                    .addCallAdapterFactory(LiveDataCallAdapterFactory())
                    .build()
                    .create(DebuggerClient::class.java)
        }

        // Every call returns the same client.
        fun getInstance(): DebuggerClient = client
    }
}
