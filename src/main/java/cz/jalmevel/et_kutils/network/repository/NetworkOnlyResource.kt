/*
 * A network-only counterpart of NetworkBoundResource. The constructor emits LOADING and then maps
 * the first response to a single final Resource. Error data is always null.
 */
package cz.jalmevel.et_kutils.network.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.android.example.github.api.ApiEmptyResponse
import com.android.example.github.api.ApiErrorResponse
import com.android.example.github.api.ApiResponse
import com.android.example.github.api.ApiSuccessResponse
import cz.jalmevel.et_kutils.network.vo.Resource

/**
 * A resource loaded from the network only: LOADING, then SUCCESS with the body (null for an empty
 * response) or an error. Create it on the main thread.
 */
abstract class NetworkOnlyResource<T> {

    private val result = MediatorLiveData<Resource<T>>()

    init {
        result.value = Resource.loading(null)
        // Called from the base constructor, before the subclass's own property initializers, so it
        // must not depend on them.
        val apiResponse = createCall()
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            result.value = when (response) {
                is ApiSuccessResponse -> Resource.success(response.body)
                is ApiEmptyResponse -> Resource.success(null)
                is ApiErrorResponse -> Resource.error(response.errorMessage, null,
                        response.isNetworkUnavailable, response.errorThrowable)
            }
        }
    }

    abstract fun createCall(): LiveData<ApiResponse<T>>

    fun asLiveData(): LiveData<Resource<T>> = result
}
