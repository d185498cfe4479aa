package cz.drasania.zdravivmobilu.fragments.public_

import androidx.lifecycle.Observer
import com.android.example.github.api.ApiSuccessResponse
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.model.DrugInteractionDesc
import cz.jalmevel.et_kutils.observeOnce
import kotlinx.coroutines.Deferred
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

// Resumes the continuation with the loaded description, or with null when the request fails.
internal fun observeDescription(cont: Continuation<DrugInteractionDesc?>, id: Int) {
    // A continuation may be resumed only once, and a second resume throws IllegalStateException.
    IClientRest.instanceInteractions.interactionDescription(id).observeOnce(
            Observer { r ->
                if (r is ApiSuccessResponse) {
                    cont.resume(r.body)
                } else {
                    // Every non-success response resumes with null, so callers cannot tell a
                    // failed request from a null body.
                    cont.resume(null)
                }
            }
    )
}

internal suspend fun DrugInteractionFragment.loadDescription(id: Int): DrugInteractionDesc? {
    return getDescriptionSync(id)
}

/**
 * Loads one description for processDescriptionsForIds. jobs are the sibling requests: the caller
 * gives up at the first missing description, so once one of them has failed this request is not
 * sent and null is returned.
 */
internal suspend fun DrugInteractionFragment.fetchDescription(id: Int, jobs: List<Deferred<DrugInteractionDesc?>>): DrugInteractionDesc? {
    // Read by index: the caller may still be adding jobs on its own thread.
    for (i in 0 until jobs.size) {
        val job = jobs.getOrNull(i) ?: continue
        if (job.isCompleted && !job.isCancelled && job.await() == null) return null
    }
    return loadDescription(id)
}

internal fun DrugInteractionFragment.finishProcessing(
        anyError: Boolean,
        ret: MutableMap<Int, DrugInteractionDesc?>,
        onFinish: (map: MutableMap<Int, DrugInteractionDesc?>) -> Unit,
        onError: () -> Unit
) {
    // On error the collected map is not passed on.
    if (!anyError) {
        onFinish(ret)
    } else {
        onError()
    }
}
