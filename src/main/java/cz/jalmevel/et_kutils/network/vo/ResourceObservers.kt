/*
 * Observer wrappers for Resource streams that wait for a final state. Both extensions rely on one
 * private wrapper that detaches itself, which makes them one-shot for the end result while still
 * passing on intermediate LOADING states.
 */
@file:JvmName("ResourceObservers")

package cz.jalmevel.et_kutils.network.vo

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Passes every value to [observer] (the loading state included) and stops observing after the
 * first value whose status is not LOADING.
 */
fun <T> LiveData<Resource<T>>.observeOnceWhenFinished(owner: LifecycleOwner, observer: Observer<Resource<T>>) {
    observe(owner, untilFinished(this, observer))
}

/**
 * The same as [observeOnceWhenFinished] with no owner (observeForever); call it on the main thread.
 */
fun <T> LiveData<Resource<T>>.observeForeverOnceWhenFinished(observer: Observer<Resource<T>>) {
    observeForever(untilFinished(this, observer))
}

/**
 * For example, LOADING, LOADING, SUCCESS gives three calls and then detaches, so a later ERROR is
 * never delivered.
 */
private fun <T> untilFinished(liveData: LiveData<Resource<T>>, observer: Observer<Resource<T>>) = object : Observer<Resource<T>> {
    override fun onChanged(t: Resource<T>?) {
        observer.onChanged(t)
        // Delivery comes first, then removal. A null value has no LOADING status, so it also ends
        // observation.
        if (t?.status != Status.LOADING) liveData.removeObserver(this)
    }
}
