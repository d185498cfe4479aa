/*
 * Builds the LiveData sources that screens observe for account, charges, Ehic, doctors, osvc,
 * drugs, cost comparison and preventive program data, plus local Lek and MedicalReport storage.
 * Each network method wraps one IClientRest call in an anonymous NetworkOnlyResource or
 * NetworkBoundResource and returns its LiveData. Credentials are read from ConfigUtils inside
 * createCall, so they are read again for each resource. With a login they go as the multipart form
 * fields "login" and "heslo"; in most methods, if either value is null, the parameterless overload
 * of the same endpoint is called instead. Only ehic2 stores its network result, replacing the EHIC
 * table in Db. The Db helpers fall back to AbsentLiveData, or do nothing, when Db.getDatabase
 * returns null.
 */
package cz.drasania.zdravivmobilu.network.repository

import android.content.Context

import androidx.lifecycle.LiveData

import com.android.example.github.api.ApiResponse
import com.android.example.github.util.RateLimiter

import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.logging.FNC_ID_ACCOUNT_FOR_CLIENT
import cz.drasania.zdravivmobilu.logging.FNC_ID_CHARGES_FOR_YEAR
import cz.drasania.zdravivmobilu.logging.FNC_ID_PREVENTIVE_PROGRAM
import cz.drasania.zdravivmobilu.logging.FNC_ID_PREVENTIVE_PROGRAM_REQUEST
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.Account
import cz.drasania.zdravivmobilu.network.model.AccountForCharges
import cz.drasania.zdravivmobilu.network.model.AccountForClient
import cz.drasania.zdravivmobilu.network.model.DrugsResponse
import cz.drasania.zdravivmobilu.network.model.Ehic
import cz.drasania.zdravivmobilu.network.model.Lek
import cz.drasania.zdravivmobilu.network.model.LekariResponse
import cz.drasania.zdravivmobilu.network.model.MedicalReport
import cz.drasania.zdravivmobilu.network.model.OsvcResponse
import cz.drasania.zdravivmobilu.network.model.PojistenecEhic
import cz.drasania.zdravivmobilu.network.model.PreventiveProgramRequest
import cz.drasania.zdravivmobilu.network.model.PreventiveProgramResponse
import cz.jalmevel.et_kutils.network.repository.NetworkBoundResource
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.util.AbsentLiveData
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.proceram.network.RefreshableLiveData

import java.util.Date
import java.util.concurrent.TimeUnit

import okhttp3.MultipartBody

import org.jetbrains.anko.runOnUiThread

/**
 * Keeps no per-request state besides the rate limiter; every public method builds a new resource
 * object on each call.
 */
object InsuredCustomerRepository {
    /**
     * Keyed by the owner string passed to ehic2, with a 60-minute window; ehic2 resets that key
     * when its fetch fails.
     */
    private val repoListRateLimit = RateLimiter<String>(60, TimeUnit.MINUTES)


    /**
     * Both values must be non-null to use the body overload, so a login without a password is
     * treated as no login at all and the parameterless account() is called.
     */
    fun account(): LiveData<Resource<Account>> = object : NetworkOnlyResource<Account>() {
        override fun createCall() =
                if (ConfigUtils.loginName != null && ConfigUtils.passsword != null) {
                    // The login part alone makes the body non-empty, which
                    // MultipartBody.Builder.build() requires, since it throws when no parts were
                    // added.
                    val requestBody = MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("login", ConfigUtils.loginName!!)
                            .addFormDataPart("heslo", ConfigUtils.passsword!!)
                            .build()
                    IClientRest.instance.account(requestBody)
                } else {
                    IClientRest.instance.account()
                }
    }.asLiveData()




    /**
     * Dates are turned into text by FormatterUtils.requestFormat; unlike account(), a body is
     * built and sent even when no one is logged in.
     */
    fun accountForKlient(opr: String, from: Date, to: Date) : LiveData<Resource<AccountForClient>>  =
        object : NetworkOnlyResource<AccountForClient>() {
        override fun createCall() : LiveData<ApiResponse<AccountForClient>> {
                val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)

                // Only loginName is checked here, so passsword must be set whenever loginName is,
                // or the !! below throws. The header id is FNC_ID_ACCOUNT_FOR_CLIENT with
                // credentials and -1 without.
                val fncHeaderId = if (ConfigUtils.loginName != null ) {
                    requestBody
                            .addFormDataPart("login", ConfigUtils.loginName!!)
                            .addFormDataPart("heslo", ConfigUtils.passsword!!)

                    FNC_ID_ACCOUNT_FOR_CLIENT
                } else {
                    -1
                }
                // These parts are added in both branches, so the body built below always has at
                // least three parts; without a login it holds only opr, od and do.
                requestBody.addFormDataPart("opr", opr)
                        .addFormDataPart("od", FormatterUtils.requestFormat.format(from))
                        .addFormDataPart("do", FormatterUtils.requestFormat.format(to))

                // fncHeaderId is passed as a separate argument beside the body, not as a form
                // field.
                return IClientRest.instance
                        .accountForClient(requestBody.build(), fncHeaderId)
            }
    }.asLiveData()

     /**
      * Follows the same rule as account(): both credentials must be non-null, or the parameterless
      * charges() overload is used.
      */
     fun charges(): LiveData<Resource<Account>> = object : NetworkOnlyResource<Account>() {
        override fun createCall() = if (ConfigUtils.loginName != null && ConfigUtils.passsword != null) {
            val requestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("login", ConfigUtils.loginName!!)
                    .addFormDataPart("heslo", ConfigUtils.passsword!!)
                    .build()
            IClientRest.instance.charges(requestBody)
        } else {
            IClientRest.instance.charges()
        }
    }.asLiveData()


    /**
     * year is sent as given in the form field rok; its format is not checked here.
     */
    fun chargesForYear(opr: String, year : String) : LiveData<Resource<AccountForCharges>>
            = object : NetworkOnlyResource<AccountForCharges>() {
        override fun createCall() : LiveData<ApiResponse<AccountForCharges>> {
            val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)

            // As in accountForKlient, a set loginName requires a set passsword. The header id is
            // FNC_ID_CHARGES_FOR_YEAR with credentials and -1 without.
            val fncHeaderId = if (ConfigUtils.loginName != null ) {
                requestBody
                        .addFormDataPart("login", ConfigUtils.loginName!!)
                        .addFormDataPart("heslo", ConfigUtils.passsword!!)

                FNC_ID_CHARGES_FOR_YEAR
            } else {
                -1
            }
            // opr and rok are always sent, with or without credentials, so build() always has at
            // least two parts.
            requestBody.addFormDataPart("opr", opr)
                    .addFormDataPart("rok", year)

            return IClientRest.instance
                    .chargesForYear(requestBody.build(), fncHeaderId)
        }
    }.asLiveData()


    /**
     * Returns the cached PojistenecEhic rows and refreshes them from the network. The Ehic
     * response is written to Db, and observers read the table back through loadFromDb. ctx is used
     * only to show an error dialog, and owner, default "all", is used only as the rate-limiter key
     * reset on failure.
     */
    fun ehic2(
             owner: String = "all", ctx : Context?) : RefreshableLiveData<Resource<List<PojistenecEhic>>> =
            object : NetworkBoundResource<List<PojistenecEhic>, Ehic>() {
                // If Db.getDatabase returns null, the whole response is dropped without any
                // message.
                override fun saveCallResult(ehic: Ehic) {
                    val db = Db.getDatabase(appContext)
                    db?.let {

                        // Any status other than the string "1" counts as an error, including a
                        // missing baseKlient. In that case nothing is written and the stored rows
                        // stay as they were.
                        if(ehic.baseKlient?.status != "1"){
                            // When ctx is null, no dialog appears and the error stays silent. The
                            // dialog shows baseKlient.text, or the unknown_error string when that
                            // is null.
                            ctx?.runOnUiThread {
                                showOkDialog(appContext.getString(R.string.error), ehic.baseKlient?.text
                                        ?: appContext.getString(R.string.unknown_error))
                            }

                        }else{
                            // Each map key is copied into its value's mapValue before saving,
                            // because only the values are inserted below and the key would
                            // otherwise not be stored.
                            ehic.pojistenec?.forEach {
                                it.value.mapValue = it.key
                            }


                            // If pojistenec is null, the table is left untouched. An empty map
                            // still clears the table, because deleteAll runs before an insert of
                            // nothing.
                            ehic.pojistenec?.values?.let {
                                // uložené záznamy se celé nahradí novými
                                db.ehicDao().deleteAll()
                                db.ehicDao().insert(*it.toTypedArray())
                            }

                        }


                    }

                }

                // Always true, so each load goes to the network, whatever the database already
                // holds.
                override fun shouldFetch(data: List<PojistenecEhic>?) = true
                // Returns AbsentLiveData when the database cannot be opened, so observers never
                // receive a null LiveData.
                override fun loadFromDb(): LiveData<List<PojistenecEhic>> = Db.getDatabase(appContext)?.ehicDao()?.loadAllLiveData()
                        ?: AbsentLiveData.create()

                override fun onFetchFailed() {
                    repoListRateLimit.reset(owner)
                }

                // Uses the same credential rule as account(): both values set, or the
                // parameterless ehic() overload.
                override fun createCall() : LiveData<ApiResponse<Ehic>>{

                    return if (ConfigUtils.loginName != null && ConfigUtils.passsword != null) {
                        val requestBody = MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("login", ConfigUtils.loginName!!)
                                .addFormDataPart("heslo", ConfigUtils.passsword!!)
                                .build()

                        IClientRest.instance.ehic(requestBody)

                    } else {
                        IClientRest.instance.ehic()
                    }
                }

            }.asRefreshableLiveData()



     /**
      * The result type is a plain String, and both branches use IClientRest.instanceNoJson,
      * whereas the other calls here use instance.
      */
     fun costComparison(): LiveData<Resource<String>> = object : NetworkOnlyResource<String>() {
        override fun createCall() = if (ConfigUtils.loginName != null && ConfigUtils.passsword != null) {

            val requestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("login", ConfigUtils.loginName!!)
                    .addFormDataPart("heslo", ConfigUtils.passsword!!)
                    .build()

            IClientRest.instanceNoJson.costComparision(requestBody)
        } else {
            IClientRest.instanceNoJson.costComparision()
        }
    }.asLiveData()

     /**
      * Both credentials must be set to use the body overload; otherwise the parameterless
      * doctors() is called.
      */
     fun doctors(): LiveData<Resource<LekariResponse>> = object : NetworkOnlyResource<LekariResponse>() {
        override fun createCall() : LiveData<ApiResponse<LekariResponse>> {
            return if (ConfigUtils.loginName != null && ConfigUtils.passsword != null) {

                val requestBody = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("login", ConfigUtils.loginName!!)
                        .addFormDataPart("heslo", ConfigUtils.passsword!!)
                        .build()

                IClientRest.instance.doctors(requestBody)
            } else {
                IClientRest.instance.doctors()
            }
        }
    }.asLiveData()

    /**
     * Uses the same rule: a form with login and heslo only when both are non-null, otherwise the
     * parameterless osvc().
     */
    fun osvc(): LiveData<Resource<OsvcResponse>> = object : NetworkOnlyResource<OsvcResponse>() {
        override fun createCall() : LiveData<ApiResponse<OsvcResponse>> {
            return if (ConfigUtils.loginName != null && ConfigUtils.passsword != null) {

                val requestBody = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("login", ConfigUtils.loginName!!)
                        .addFormDataPart("heslo", ConfigUtils.passsword!!)
                        .build()

                IClientRest.instance.osvc(requestBody)
            } else {
                IClientRest.instance.osvc()
            }
        }
    }.asLiveData()

    /**
     * Fetches drug data from the network; the local Lek list is handled separately by drugFromDb
     * and addDrug below.
     */
    fun drugs(): LiveData<Resource<DrugsResponse>> = object : NetworkOnlyResource<DrugsResponse>() {
        override fun createCall() : LiveData<ApiResponse<DrugsResponse>> {
            return if (ConfigUtils.loginName != null && ConfigUtils.passsword != null) {

                val requestBody = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("login", ConfigUtils.loginName!!)
                        .addFormDataPart("heslo", ConfigUtils.passsword!!)
                        .build()

                IClientRest.instance.drugs(requestBody)
            } else {
                IClientRest.instance.drugs()
            }
        }
    }.asLiveData()


/**
 * Reads the stored drugs for one rc; the overload below returns all stored drugs. Both return
 * AbsentLiveData when the database is unavailable.
 */
fun drugFromDb(rc:String): LiveData<List<Lek>> = Db.getDatabase(appContext)?.drugsDao()?.loadAllForRcLiveData(rc) ?: AbsentLiveData.create()
fun drugFromDb(): LiveData<List<Lek>> = Db.getDatabase(appContext)?.drugsDao()?.loadAllLiveData() ?: AbsentLiveData.create()

/**
 * The insert runs on the calling thread; without a database the drug is silently not saved.
 */
fun addDrug(drug: Lek){
   Db.getDatabase(appContext)?.drugsDao()?.run{
       insert(drug)
   }
}
/**
 * Does nothing when the database cannot be opened, like the other Db helpers here.
 */
fun deleteDrug(drug: Lek){
    Db.getDatabase(appContext)?.drugsDao()?.delete(drug)
}

fun deleteMedicalReport(medicalReport: MedicalReport){
    Db.getDatabase(appContext)?.medicalReportDao()?.delete(medicalReport)
}

/**
 * nameId selects the reports for one name; with no database the result is AbsentLiveData.
 */
fun loadMedicalReportForName(nameId: Int): LiveData<List<MedicalReport>> = Db.getDatabase(appContext)?.medicalReportDao()?.loadAllForNameLiveData(nameId) ?: AbsentLiveData.create()
/**
 * A null id is passed to the DAO as it is, so the DAO query decides what it matches.
 */
fun loadMedicalReportForId(id: Int?): LiveData<MedicalReport> = Db.getDatabase(appContext)?.medicalReportDao()?.loadMedicalReportForId(id) ?: AbsentLiveData.create()
/**
 * The insert runs on the calling thread and is skipped when Db.getDatabase returns null.
 */
fun addMedicalReport(medicalReport: MedicalReport){
    Db.getDatabase(appContext)?.medicalReportDao()?.run{
        insert(medicalReport)
    }
}


    // preventivní programy
fun preventiveProgram(): LiveData<Resource<PreventiveProgramResponse>> = object : NetworkOnlyResource<PreventiveProgramResponse>() {
    // Without both credentials, the parameterless preventiveProgram() is called, the same fallback
    // that preventiveProgramRequest uses.
    override fun createCall() : LiveData<ApiResponse<PreventiveProgramResponse>> {
        return if (ConfigUtils.loginName != null && ConfigUtils.passsword != null) {

            val requestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("login", ConfigUtils.loginName!!)
                    .addFormDataPart("heslo", ConfigUtils.passsword!!)
                    .build()

            // This uses the same endpoint as preventiveProgramRequest; only the second argument
            // differs, FNC_ID_PREVENTIVE_PROGRAM here and FNC_ID_PREVENTIVE_PROGRAM_REQUEST there.
            IClientRest.instance.preventiveProgram(requestBody, FNC_ID_PREVENTIVE_PROGRAM)
        } else {
            IClientRest.instance.preventiveProgram()
        }
    }
}.asLiveData()


    /**
     * The request travels as request.toString() in the form field podani, so the payload format is
     * whatever PreventiveProgramRequest.toString produces. Without both credentials, request is
     * not sent at all; the plain preventiveProgram() result is returned in its place.
     */
    fun preventiveProgramRequest(request: PreventiveProgramRequest): LiveData<Resource<PreventiveProgramResponse>> = object : NetworkOnlyResource<PreventiveProgramResponse>() {
        override fun createCall() : LiveData<ApiResponse<PreventiveProgramResponse>> {
            return if (ConfigUtils.loginName != null && ConfigUtils.passsword != null) {
                val requestBody = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("login", ConfigUtils.loginName!!)
                        .addFormDataPart("heslo", ConfigUtils.passsword!!
                                        )
                        .addFormDataPart("podani",request.toString())
                        .build()

                IClientRest.instance.preventiveProgram(requestBody, FNC_ID_PREVENTIVE_PROGRAM_REQUEST)
            } else {
                IClientRest.instance.preventiveProgram()
            }
        }
    }.asLiveData()

}
