package cz.drasania.zdravivmobilu.fragments.public_

import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import com.android.example.github.api.ApiResponse
import com.android.example.github.api.ApiSuccessResponse
import cz.drasania.zdravivmobilu.DrugInteractionHelper
import cz.drasania.zdravivmobilu.getAnalytics
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.model.DrugForInteractionSimple
import cz.drasania.zdravivmobilu.network.model.DrugInteraction
import cz.drasania.zdravivmobilu.network.model.DrugInteractionDesc
import cz.drasania.zdravivmobilu.network.model.DrugInteractionFood
import cz.drasania.zdravivmobilu.network.model.DrugInteractionsSimple
import cz.drasania.zdravivmobilu.widgets.DrugForInteractionWidget
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.showOkCancelDialog
import cz.jalmevel.et_kutils.showOkDialog

class DrugInteractionFragment {

    private class DrugsInteractionsObserver(private val fragment: DrugInteractionFragment,
                                            private val ids: List<Int>,
                                            private val onFinish: (Map<DrugInteraction, DrugInteractionDesc>) -> Unit)
        : Observer<List<DrugInteractionsSimple>> {
        override fun onChanged(interactions: List<DrugInteractionsSimple>) {
            // A non-empty list is a stored result and is shown without a network call. An empty
            // list falls through to fetching interactions for ids from the server.
            if (interactions.isNotEmpty()) {
                // A single entry with id -1 stands for a stored "no interactions" result
                if (interactions.size == 1 && interactions.first().id == -1) fragment.context?.showOkDialog("Žádné interakce", interactions.first().description)
                else fragment.navigationController?.navigateToDrugInteractionDetailFragment(ArrayList(interactions))
                fragment.hideLoading()
                return
            }

            IClientRest.getInstanceInteractions().drugsInteractions(ids).observeOnce(Observer { r ->
                if (r is ApiSuccessResponse) {
                    // Descriptions are requested only for interactions whose assessment passes
                    // isRelevant. An empty body gives an empty id list.
                    val relevantIds = r.body.filter { fragment.isRelevant(it.assesment) }.map { it.id }
                    fragment.processDescriptionsForIds(relevantIds, { interactionsMap ->
                        val result = mutableMapOf<DrugInteraction, DrugInteractionDesc>()
                        // Only ids that also appear in the response body are kept. Descriptions
                        // for ids not in the body are dropped, so the result may be smaller than
                        // interactionsMap.
                        interactionsMap.forEach { e ->
                            r.body.firstOrNull { it.id == e.key }?.let { k ->
                                result[k] = e.value
                            }
                        }
                        onFinish(result)
                    }, { fragment.handleError() })
                } else {
                    fragment.handleError(r)
                }
                fragment.hideLoading()
            })
        }
    }

    private class FoodInteractionsObserver(private val fragment: DrugInteractionFragment,
                                           private val onFinish: (Map<Int, DrugInteractionDesc>) -> Unit)
        : Observer<ApiResponse<List<DrugInteractionFood>>> {
        override fun onChanged(r: ApiResponse<List<DrugInteractionFood>>) {
            if (r is ApiSuccessResponse) {
                // Food interactions are filtered with the same relevance rule as drug pairs.
                val relevantIds = r.body.filter { fragment.isRelevant(it.assesment) }.map { it.id }
                fragment.processDescriptionsForIds(relevantIds, onFinish, { fragment.handleError() })
            } else {
                fragment.handleError(r)
            }

            fragment.hideLoading()
        }
    }

    private class DrugRemoveClickListener(private val widget: DrugForInteractionWidget, private val fragment: DrugInteractionFragment, private val drug: DrugForInteractionSimple) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The drug and its offline interaction data are removed only after the user confirms.
            fragment.activity?.showOkCancelDialog("Odebrat recept", "Opravdu chcete lék odebrat ze seznamu? Spolu s ním se odstraní také offline informace o interakcích.", {
                fragment.drugRemoved(drug, widget)
            })

        }
    }

    private class DrugClickListener(private val fragment: DrugInteractionFragment, private val drug: DrugForInteractionSimple) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.showLoading()
            fragment.gatherFoodInteractions(drug.id) { descriptions ->
                fragment.showInteractionDescDialog(drug.name, descriptions.values.toList())
                DrugInteractionHelper.onFoodForDrugShowed(drug, descriptions)
                // Updates the in-memory entry so its food text matches what was just shown. If the
                // drug is no longer in the list, nothing changes.
                val existing = fragment.drugs.firstOrNull { it.id == drug.id }
                existing?.foodInteractions = DrugInteractionHelper.formatDescription(descriptions.values.toList())
            }
        }
    }

    private class AddFabClickListener(private val fragment: DrugInteractionFragment, private val context: Context) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.showLoading()
            fragment.gatherDrugsInteractions(fragment.drugs.map { it.id }) { interactions ->
                if (interactions.isNotEmpty()) {
                    // Replaces each map entry with a flat row. Drug ids become names, and the
                    // description list is joined into one text.
                    val interactions = ArrayList(interactions.map { DrugInteractionsSimple(it.key.id, it.key.drugId1, it.key.drugId2, fragment.drugName(it.key.drugId1), fragment.drugName(it.key.drugId2), DrugInteractionHelper.formatDescription(it.value)) })
                    fragment.navigationController?.navigateToDrugInteractionDetailFragment(interactions)
                    DrugInteractionHelper.onInteractionsForDrugsShowed(interactions)
                } else {
                    val no = "Pro uvedené léky není známá žádná závažná interakce, nebo popis interakcí."
                    // Stores the "no interactions" result as a single entry with id -1, drug ids 0
                    // and empty names. The check in DrugsInteractionsObserver reads this entry
                    // back and shows the dialog instead of the detail screen.
                    DrugInteractionHelper.onInteractionsForDrugsShowed(arrayListOf(DrugInteractionsSimple(-1, 0, 0, "", "", no)))
                    context.showOkDialog("Žádné interakce", no)
                }
                fragment.getAnalytics().interactionAll()
            }
        }
    }

}
