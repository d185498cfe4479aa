/*
 * Turns the outcome of a Retrofit call into one of three result kinds: an error built from a
 * thrown exception, an empty result, or a success carrying the body and link header. A failed HTTP
 * response also becomes an error, carrying the server's message and status code.
 */
package com.android.example.github.api

import cz.jalmevel.et_kutils.isNetworkUnavailable
import retrofit2.Response

/**
 * Common class used by API responses.
 * @param <T> the type of the response object
 */
@Suppress("unused") // T is used in extending classes
sealed class ApiResponse<T> {
    companion object {
        /**
         * On the exception path there is no HTTP status, so errorCode stays null and the
         * network-unavailable flag is taken from the throwable.
         */
        fun <T> create(error: Throwable): ApiErrorResponse<T> {
            return ApiErrorResponse(
                    errorMessage = error.toString(),
                    isNetworkUnavailable = error.isNetworkUnavailable(),
                    errorCode = null,
                    errorThrowable = error)
        }

        fun <T> create(response: Response<T>): ApiResponse<T> {
            return if (response.isSuccessful) {
                val body = response.body()
                // A successful response with a null body, or with status 204 even when a body
                // exists, is treated as empty rather than success.
                if (body == null || response.code() == 204) {
                    ApiEmptyResponse()
                } else {
                    ApiSuccessResponse(
                            body = body,
                            linkHeader = response.headers()?.get("link"))
                }
            } else {
                val msg = response.errorBody()?.string()
                // When the error body is null or empty, the response's own toString text is used
                // as the message.
                val errorMsg = if (msg.isNullOrEmpty()) response.toString() else msg
                ApiErrorResponse(errorMessage = errorMsg, errorCode = response.code())
            }
        }
    }
}
