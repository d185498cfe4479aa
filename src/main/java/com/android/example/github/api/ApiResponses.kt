/*
 * Three outcomes of an ApiResponse: an empty reply with no body, a success holding a non-null body
 * and the raw Link header, and an error with message, code and cause.
 */
package com.android.example.github.api

/**
 * Separate class for HTTP 204 responses so that we can make ApiSuccessResponse's body non-null.
 */
class ApiEmptyResponse<T> : ApiResponse<T>()

class ApiSuccessResponse<T>(val body: T, val linkHeader: String?) : ApiResponse<T>()

/**
 * [isNetworkUnavailable] marks a failure to reach the server (no connection, unknown host, timeout).
 */
class ApiErrorResponse<T>(
        val errorMessage: String,
        val isNetworkUnavailable: Boolean = false,
        val errorCode: Int?,
        val errorThrowable: Throwable? = null
) : ApiResponse<T>()
