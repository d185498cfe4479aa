/*
 * A data class, so equality covers status, data, message and exception.
 */
package cz.jalmevel.et_kutils.network.vo

/**
 * A value with its loading status; [exception] is the failure behind an error status.
 */
data class Resource<out T>(val status: Status, val data: T?, val message: String? = null, val exception: Throwable? = null) {
    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data)

        fun <T> loading(data: T?): Resource<T> = Resource(Status.LOADING, data)

        /**
         * success and loading leave message and exception null. Only error sets them, choosing
         * ERROR_CONNECTION when networkUnavailable is true.
         */
        fun <T> error(msg: String, data: T?, networkUnavailable: Boolean, exception: Throwable?): Resource<T> =
                Resource(if (networkUnavailable) Status.ERROR_CONNECTION else Status.ERROR, data, msg, exception)
    }
}
