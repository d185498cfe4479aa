/*
 * Reports API call outcomes. jsonError posts a multipart form through the REST client's log
 * endpoint; the form holds the function id, login, payload and description. handleParseError
 * records a failure in analytics and sends JSON mapping errors to Timber. handleSuccessResponse
 * passes a stored per-function value to analytics. In the first two, login falls back to "demo",
 * and the sha part hashes login and password joined together. The FNC_ID constants name the API
 * function an event belongs to.
 */
package cz.drasania.zdravivmobilu.logging

import androidx.lifecycle.Observer
import com.android.example.github.api.ApiResponse
import com.squareup.moshi.JsonDataException
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.analytics
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.sha1
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import timber.log.Timber

class LogUtils {
    companion object {
        fun jsonError(fncId: Int, jsonText: String?, message: String? = "") {
            val loginName = ConfigUtils.loginName ?: "demo"
            // Unlike loginName, a missing login adds an empty string here, not "demo".
            val sha = "${ConfigUtils.loginName ?: ""}${ConfigUtils.passsword ?: ""}".sha1()

            val jsonMessage = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("id", fncId.toString())
                    .addFormDataPart("login", loginName)
                    .addFormDataPart("json", jsonText ?: "")
                    .addFormDataPart("sha", sha)
                    .addFormDataPart("popis", message)
                    .build()
            // observeOnce takes only the first emitted response, and that response is not used.
            IClientRest.instanceNoJson.log(jsonMessage).observeOnce(Observer<ApiResponse<ResponseBody>> {
                println()
            })
        }

        @Throws(CpzpJsonException::class)
        fun handleParseError(ex: Throwable?, fncId: Int) {
            val loginName = ConfigUtils.loginName ?: "demo"
            val sha = "${ConfigUtils.loginName ?: ""}${ConfigUtils.passsword ?: ""}".sha1()

            analytics.apiFail(fncId, loginName, sha)

            if (ex is JsonDataException) {
                // report the failed payload together with the parser message
                Timber.e(CpzpJsonException(fncId, JsonLogMap.pick(fncId), ex.message))
            }
        }

        fun handleSuccessResponse(fncId: Int) {
            // pick also removes the entry, so each stored value reaches analytics at most once;
            // with no entry, nothing is sent.
            RespondTimeLogMap.pick(fncId)?.let {
                analytics.apiSuccess(fncId, it)
            }
        }
    }
}

const val FNC_ID_CHARGES = 3
const val FNC_ID_CHARGES_FOR_YEAR = 4
const val FNC_ID_COST_COMPARISON = 5
const val FNC_ID_EHIC = 6
const val FNC_ID_DOCTORS = 7
const val FNC_ID_DRUGS = 8
const val FNC_ID_OSVC = 9
const val FNC_ID_PREVENTIVE_PROGRAM = 10
const val FNC_ID_PREVENTIVE_PROGRAM_REQUEST = 11

const val FNC_ID_ACCOUNT_FOR_CLIENT = 1
const val FNC_ID_ACCOUNT = 2
