/*
 * Times OkHttp calls that carry a numeric function-id header, and strips that header before
 * sending the request. For positive ids it stores the duration through RespondTimeLogMap.put. It
 * also stores a copy of the response body in JsonLogMap, so error logging can later pick up the
 * JSON for that id.
 */
package cz.drasania.zdravivmobilu.logging

import java.io.IOException
import java.nio.charset.StandardCharsets.UTF_8
import java.util.Date
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

const val HEADER_FNC_ID = "CpzpJsonFncId"

class CpzpJsonLogIntercepter : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val startTime = Date().time
        val request = chain.request()
        var funcId = -1
        try {
            // A missing header gives -1, and a non-numeric value throws and leaves -1, so nothing
            // is recorded below.
            funcId = request.header(HEADER_FNC_ID)?.toInt() ?: -1
        } catch (ex: Exception) {
            // Invalid header value, the call is not logged
        }
        val builder = request.newBuilder()
            .removeHeader(HEADER_FNC_ID)
        val response = chain.proceed(builder.build())

        val endTime = Date().time
        val timeToLoad = endTime - startTime
        // Ids of zero or below, including the -1 default, skip both the timing record and the body
        // capture.
        if (funcId > 0) {
            Timber.i("Method with id ${funcId} took ${timeToLoad} to load.")
            RespondTimeLogMap.put(funcId, timeToLoad)
            response.body()?.let { responseBody ->
                val source = responseBody.source()
                // Reading from a clone of the fully buffered source leaves the original body
                // unconsumed, so the caller can still read the returned response.
                source.request(Long.MAX_VALUE) // Buffer the entire body.
                val buffer = source.buffer
                val contentType = responseBody.contentType()
                val charset = contentType?.charset(UTF_8) ?: UTF_8

                val json = buffer.clone().readString(charset)

                JsonLogMap.put(funcId, json)
            }
        }
        return response
    }

}
