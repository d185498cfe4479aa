@file:JvmName("NetworkUtils")

package cz.jalmevel.et_kutils

import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * True when the failure means the server could not be reached (no connection, unknown host,
 * connection refused or timed out).
 */
fun Throwable.isNetworkUnavailable(): Boolean =
        this is UnknownHostException || this is ConnectException || this is NoRouteToHostException ||
                this is SocketTimeoutException
