/*
 * Starts one async fetch per id before awaiting any of them. It then collects the results in id
 * order into a LinkedHashMap and hands either the map or an error to a callback on the main
 * dispatcher.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import cz.drasania.zdravivmobilu.network.model.DrugInteractionDesc
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

suspend fun DrugInteractionFragment.processDescriptionsForIds (
  ids: List<Int>,
  onFinish: (Map<Int, DrugInteractionDesc>) -> Unit,
  onError: () -> Unit
) {
  val jobs = mutableListOf<Deferred<DrugInteractionDesc?>>()
  ids.forEach { id ->
    jobs.add(GlobalScope.async { fetchDescription(id, jobs) })
  }

  var error = false
  val ret = LinkedHashMap<Int, DrugInteractionDesc>()
  for ((index, id) in ids.withIndex()) {
    val job = jobs[index]
    val desc = job.await()
    if (desc != null) {
      ret[id] = desc
    } else {
      error = true
      // The first null result stops collection, so onFinish is never given a partial map.
      break
    }
  }

  // results are delivered on the main thread
  GlobalScope.launch(Dispatchers.Main) {
    if (error) onError() else onFinish(ret)
  }
}
