/*
 * Merges a database LiveData and a network call into one stream of Resource values on result. The
 * constructor emits LOADING, then the first stored value decides between serving the database and
 * fetching. All later steps add and remove sources on result. Subclasses provide the four abstract
 * steps.
 */
package cz.jalmevel.et_kutils.network.repository

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.LiveData
import com.android.example.github.api.ApiEmptyResponse
import com.android.example.github.api.ApiErrorResponse
import com.android.example.github.api.ApiResponse
import com.android.example.github.api.ApiSuccessResponse
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.proceram.network.RefreshableLiveData

/**
 * A resource backed by the database and the network: LOADING with the stored data, then, when
 * [shouldFetch] says so, the network result is saved ([saveCallResult] runs off the main thread)
 * and the reloaded data is SUCCESS; a failed call gives ERROR or ERROR_CONNECTION with the stored
 * data. Create it on the main thread.
 */
abstract class NetworkBoundResource<ResultType, RequestType> {

    private val result = RefreshableLiveData<Resource<ResultType>>()

    init {
        result.value = Resource.loading(null)
        val dbSource = loadFromDb()
        // Only the first stored value drives the decision. The source is dropped at once, so later
        // database changes do not run shouldFetch again.
        result.addSource(dbSource) { data ->
            result.removeSource(dbSource)
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource)
            } else {
                // When there is no fetch, the source is attached again and every value, the first
                // included, is emitted as SUCCESS.
                result.addSource(dbSource) { newData -> setValue(Resource.success(newData)) }
            }
        }
    }

    private fun setValue(newValue: Resource<ResultType>) {
        // Resource is a data class, so a value equal in status, data, message and exception is not
        // emitted twice.
        if (result.value != newValue) result.value = newValue
    }

    private fun fetchFromNetwork(dbSource: LiveData<ResultType>) {
        val apiResponse = createCall()
        // While the call is running, each stored value is shown as LOADING.
        result.addSource(dbSource) { newData -> setValue(Resource.loading(newData)) }
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            // Only the first response counts. The database source is attached again later, for an
            // error, or replaced by a fresh one.
            result.removeSource(dbSource)
            when (response) {
                is ApiSuccessResponse -> ArchTaskExecutor.getInstance().executeOnDiskIO {
                    // Runs on the disk I/O executor. The reload is posted to the main thread after
                    // the save.
                    saveCallResult(response.body)
                    ArchTaskExecutor.getInstance().postToMainThread { serveFromDb() }
                }
                is ApiEmptyResponse -> serveFromDb()
                is ApiErrorResponse -> {
                    // The hook runs first. Each database value after that carries the error
                    // message, and ERROR_CONNECTION when the server was unreachable.
                    onFetchFailed()
                    result.addSource(dbSource) { newData ->
                        setValue(Resource.error(response.errorMessage, newData,
                                response.isNetworkUnavailable, response.errorThrowable))
                    }
                }
            }
        }
    }

    private fun serveFromDb() {
        // Uses a fresh loadFromDb source, so data written by saveCallResult is read back.
        result.addSource(loadFromDb()) { newData -> setValue(Resource.success(newData)) }
    }

    protected open fun onFetchFailed() {}

    fun asRefreshableLiveData(): RefreshableLiveData<Resource<ResultType>> = result

    protected abstract fun saveCallResult(item: RequestType)

    /**
     * Receives the first stored value, possibly null; true starts createCall.
     */
    protected abstract fun shouldFetch(data: ResultType?): Boolean

    protected abstract fun loadFromDb(): LiveData<ResultType>

    protected abstract fun createCall(): LiveData<ApiResponse<RequestType>>
}
