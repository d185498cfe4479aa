/*
 * The four states that Resource carries, one of them for in-progress work.
 */
package cz.jalmevel.et_kutils.network.vo

/**
 * Status of a resource that is provided to the UI. ERROR_CONNECTION is an error caused by the
 * server being unreachable.
 */
enum class Status {
    SUCCESS,
    ERROR,
    ERROR_CONNECTION,
    LOADING
}
