/*
 * A LiveData extension for receiving a single value.
 */
@file:JvmName("LiveDataUtils")

package cz.jalmevel.et_kutils

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Delivers the first value to [observer] and stops observing. No owner is needed; call it on the
 * main thread.
 */
fun <T> LiveData<T>.observeOnce(observer: Observer<T>) {
    observeForever(object : Observer<T> {
        override fun onChanged(t: T?) {
            // The wrapper is removed before delivery, so it stays detached even if the observer
            // throws.
            removeObserver(this)
            observer.onChanged(t)
        }
    })
}
