/*
 * Declares the Retrofit endpoints of two services and builds three lazily created clients for
 * them. Every method returns LiveData of ApiResponse, which LiveDataCallAdapterFactory makes start
 * the request only when the LiveData is observed. The companion shares one OkHttpClient with the
 * logging interceptor across the clients. instance and instanceInteractions decode JSON with one
 * Moshi setup, while instanceNoJson passes bodies through as plain text. Base addresses come from
 * build settings unless system properties override them.
 */
package cz.drasania.zdravivmobilu.network

import androidx.lifecycle.LiveData
import com.android.example.github.api.ApiResponse
import com.android.example.github.util.LiveDataCallAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import cz.drasania.zdravivmobilu.BuildConfig
import cz.drasania.zdravivmobilu.logging.CpzpJsonLogIntercepter
import cz.drasania.zdravivmobilu.logging.FNC_ID_ACCOUNT
import cz.drasania.zdravivmobilu.logging.FNC_ID_CHARGES
import cz.drasania.zdravivmobilu.logging.FNC_ID_COST_COMPARISON
import cz.drasania.zdravivmobilu.logging.FNC_ID_DOCTORS
import cz.drasania.zdravivmobilu.logging.FNC_ID_DRUGS
import cz.drasania.zdravivmobilu.logging.FNC_ID_EHIC
import cz.drasania.zdravivmobilu.logging.FNC_ID_OSVC
import cz.drasania.zdravivmobilu.logging.HEADER_FNC_ID
import cz.drasania.zdravivmobilu.network.model.Account
import cz.drasania.zdravivmobilu.network.model.AccountForCharges
import cz.drasania.zdravivmobilu.network.model.AccountForClient
import cz.drasania.zdravivmobilu.network.model.Cpzp
import cz.drasania.zdravivmobilu.network.model.Doctor
import cz.drasania.zdravivmobilu.network.model.DrugForInteraction
import cz.drasania.zdravivmobilu.network.model.DrugInteraction
import cz.drasania.zdravivmobilu.network.model.DrugInteractionDesc
import cz.drasania.zdravivmobilu.network.model.DrugInteractionFood
import cz.drasania.zdravivmobilu.network.model.DrugsResponse
import cz.drasania.zdravivmobilu.network.model.Ehic
import cz.drasania.zdravivmobilu.network.model.Emergency
import cz.drasania.zdravivmobilu.network.model.GenerationResponse
import cz.drasania.zdravivmobilu.network.model.LekariResponse
import cz.drasania.zdravivmobilu.network.model.LoginResponse
import cz.drasania.zdravivmobilu.network.model.Message
import cz.drasania.zdravivmobilu.network.model.OsvcResponse
import cz.drasania.zdravivmobilu.network.model.Pharmacy
import cz.drasania.zdravivmobilu.network.model.PreventiveProgramResponse
import cz.drasania.zdravivmobilu.network.model.StaticData
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.Date

/**
 * REST client of the insurer's back-end and of its drug-interaction service. The body-less
 * overloads are the demo account's calls. A positive function id in the [HEADER_FNC_ID] header
 * makes [CpzpJsonLogIntercepter] record the call's time and JSON.
 */
interface IClientRest {

    /**
     * Login and password generation take a ready RequestBody, while the account calls below take
     * multipart forms.
     */
    @POST("login")
    fun login(@Body body: RequestBody): LiveData<ApiResponse<LoginResponse>>

    @POST("generatePssword")
    fun generatePssword(@Body body: RequestBody): LiveData<ApiResponse<GenerationResponse>>

    /**
     * The reply is a JSON object whose keys map to messages, so it is decoded into a Map rather
     * than a list.
     */
    @POST("messages")
    fun messages(@Body body: RequestBody): LiveData<ApiResponse<Map<String, Message>>>

    /**
     * A lookup with no parameters; the whole list comes in one reply.
     */
    @GET("findPharmacy")
    fun findPharmacy(): LiveData<ApiResponse<List<Pharmacy>>>

    @GET("findCPZP")
    fun findCPZP(): LiveData<ApiResponse<List<Cpzp>>>

    @GET("findEmergency")
    fun findEmergency(): LiveData<ApiResponse<List<Emergency>>>

    /**
     * The search criteria travel as a multipart form body.
     */
    @POST("findDoctors")
    fun findDoctors(@Body body: MultipartBody): LiveData<ApiResponse<List<Doctor>>>

    @GET("updates")
    fun updates(): LiveData<ApiResponse<List<StaticData>>>

    /**
     * The body is returned raw as a ResponseBody that no converter touches, so the caller must
     * read it and close it.
     */
    @GET("staticData/{type}")
    fun staticData(@Path("type") type: String): LiveData<ApiResponse<ResponseBody>>

    /**
     * The function id is fixed in the annotation here. The body-less overload below has no header,
     * so its call carries no function id.
     */
    @Headers("$HEADER_FNC_ID: $FNC_ID_ACCOUNT")
    @POST("account")
    fun account(@Body body: MultipartBody): LiveData<ApiResponse<Account>>

    @POST("account")
    fun account(): LiveData<ApiResponse<Account>>

    /**
     * Here the caller picks the function id for each call, so one endpoint can be logged under
     * different ids.
     */
    @POST("accountForClient")
    fun accountForClient(@Body body: MultipartBody, @Header(HEADER_FNC_ID) fncId: Int): LiveData<ApiResponse<AccountForClient>>

    @Headers("$HEADER_FNC_ID: $FNC_ID_CHARGES")
    @POST("charges")
    fun charges(@Body body: MultipartBody): LiveData<ApiResponse<Account>>

    @POST("charges")
    fun charges(): LiveData<ApiResponse<Account>>

    /**
     * As with accountForClient, the header value comes from fncId.
     */
    @POST("chargesForYear")
    fun chargesForYear(@Body body: MultipartBody, @Header(HEADER_FNC_ID) fncId: Int): LiveData<ApiResponse<AccountForCharges>>

    @Headers("$HEADER_FNC_ID: $FNC_ID_EHIC")
    @POST("ehic")
    fun ehic(@Body body: MultipartBody): LiveData<ApiResponse<Ehic>>

    /**
     * Each body-less overload posts an empty body and sends no function-id header.
     */
    @POST("ehic")
    fun ehic(): LiveData<ApiResponse<Ehic>>

    /** HTML text: call it on [instanceNoJson]. */
    @Headers("$HEADER_FNC_ID: $FNC_ID_COST_COMPARISON")
    @POST("costComparision")
    fun costComparision(@Body body: MultipartBody): LiveData<ApiResponse<String>>

    /**
     * Like the multipart overload, this String result needs the scalars converter of
     * instanceNoJson.
     */
    @POST("costComparision")
    fun costComparision(): LiveData<ApiResponse<String>>

    @Headers("$HEADER_FNC_ID: $FNC_ID_DOCTORS")
    @POST("doctors")
    fun doctors(@Body body: MultipartBody): LiveData<ApiResponse<LekariResponse>>

    @POST("doctors")
    fun doctors(): LiveData<ApiResponse<LekariResponse>>

    @Headers("$HEADER_FNC_ID: $FNC_ID_OSVC")
    @POST("osvc")
    fun osvc(@Body body: MultipartBody): LiveData<ApiResponse<OsvcResponse>>

    @POST("osvc")
    fun osvc(): LiveData<ApiResponse<OsvcResponse>>

    @Headers("$HEADER_FNC_ID: $FNC_ID_DRUGS")
    @POST("drugs")
    fun drugs(@Body body: MultipartBody): LiveData<ApiResponse<DrugsResponse>>

    @POST("drugs")
    fun drugs(): LiveData<ApiResponse<DrugsResponse>>

    /**
     * The caller passes the function id, as for accountForClient.
     */
    @POST("preventiveProgram")
    fun preventiveProgram(@Body body: MultipartBody, @Header(HEADER_FNC_ID) fncId: Int): LiveData<ApiResponse<PreventiveProgramResponse>>

    @POST("preventiveProgram")
    fun preventiveProgram(): LiveData<ApiResponse<PreventiveProgramResponse>>

    /**
     * Returns a raw ResponseBody; whatever the reply contains is left to the caller.
     */
    @POST("log")
    fun log(@Body body: MultipartBody): LiveData<ApiResponse<ResponseBody>>

    // drug-interaction service (instanceInteractions)

    @GET("drugs")
    fun drugsForInteractions(@Query("text") text: String, @Query("count") count: Int): LiveData<ApiResponse<List<DrugForInteraction>>>

    @GET("interactions")
    fun drugsInteractions(@Query("ids") ids: List<Int>): LiveData<ApiResponse<List<DrugInteraction>>>

    @GET("food")
    fun interactionsFood(@Query("ids") ids: List<Int>): LiveData<ApiResponse<List<DrugInteractionFood>>>

    /**
     * One description per call, selected by the id in the path.
     */
    @GET("description/{id}")
    fun interactionDescription(@Path("id") id: Int): LiveData<ApiResponse<DrugInteractionDesc>>

    /**
     * Each lazy instance reads its base address once, on first access, so any system property must
     * be set before then.
     */
    companion object {
        /** The back-end address: the build's setting, or the system property `cpzp.apiBaseUrl`. */
        private val apiBaseUrl: String
            get() = System.getProperty("cpzp.apiBaseUrl", BuildConfig.API_BASE_URL)

        // Precedence runs from the interactions property, to the API property with interactions/
        // appended, to the build setting. For example, an API property ending in /api/ gives
        // /api/interactions/.
        private val interactionsBaseUrl: String
            get() = System.getProperty("cpzp.interactionsBaseUrl")
                    ?: System.getProperty("cpzp.apiBaseUrl")?.let { it + "interactions/" }
                    ?: BuildConfig.INTERACTIONS_BASE_URL

        // One client, and so one connection pool and one logging interceptor, serves all three
        // instances; it is built on first use.
        private val client by lazy { OkHttpClient.Builder().addInterceptor(CpzpJsonLogIntercepter()).build() }

        // Date fields are parsed as RFC 3339 text, and a JSON null becomes a null Date. The
        // explicit Date adapter is added ahead of the Kotlin reflection factory, so Moshi picks it
        // first.
        private val moshiConverter by lazy {
            MoshiConverterFactory.create(Moshi.Builder()
                    .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
                    .add(KotlinJsonAdapterFactory())
                    .build())
        }

        // The clients differ only in base address and body converter; the LiveData call adapter is
        // common to all of them.
        private fun create(baseUrl: String, converter: Converter.Factory): IClientRest = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(LiveDataCallAdapterFactory())
                .addConverterFactory(converter)
                .build()
                .create(IClientRest::class.java)

        /** The JSON client of the back-end. */
        val instance: IClientRest by lazy { create(apiBaseUrl, moshiConverter) }

        /** The back-end client for the calls answered with text (HTML) or ignored. */
        val instanceNoJson: IClientRest by lazy { create(apiBaseUrl, ScalarsConverterFactory.create()) }

        /** The JSON client of the drug-interaction service. */
        val instanceInteractions: IClientRest by lazy { create(interactionsBaseUrl, moshiConverter) }
    }
}
