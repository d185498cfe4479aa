package cz.jalmevel.proceram.network

import androidx.lifecycle.MediatorLiveData

/**
 * The LiveData a network-bound resource publishes its states through.
 */
open class RefreshableLiveData<T> : MediatorLiveData<T>()
