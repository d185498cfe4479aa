/*
 * The constructor is private, so create is the only way to get one.
 */
package cz.jalmevel.et_kutils.network.util

import androidx.lifecycle.LiveData

/**
 * A LiveData that never emits.
 */
class AbsentLiveData<T> private constructor() : LiveData<T>() {
    companion object {
        fun <T> create(): LiveData<T> = AbsentLiveData()
    }
}
