/*
 * Shows a screen where the user builds a list of drugs and looks up interactions between them and
 * with food. Picked drugs arrive through drugSelected, which adds a list widget, keeps the drug in
 * drugs and hands it to DrugInteractionHelper; drugs is the shared state every lookup reads. A
 * food lookup shows cached text when the drug has some, else asks the server, keeps ratings of 4
 * and up and fetches each description in turn inside a coroutine. The full-width button is enabled
 * from two drugs on; it first reads stored interactions from the database and asks the server only
 * when none are stored, then opens a detail screen or a no-interactions dialog and stores the
 * result.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import com.android.example.github.api.ApiErrorResponse
import com.android.example.github.api.ApiResponse
import com.android.example.github.api.ApiSuccessResponse
import cz.drasania.zdravivmobilu.DrugInteractionHelper
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.analytics
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.DrugForInteractionSimple
import cz.drasania.zdravivmobilu.network.model.DrugInteraction
import cz.drasania.zdravivmobilu.network.model.DrugInteractionDesc
import cz.drasania.zdravivmobilu.network.model.DrugInteractionFood
import cz.drasania.zdravivmobilu.network.model.DrugInteractionsSimple
import cz.drasania.zdravivmobilu.showOkHtmlDialog
import cz.drasania.zdravivmobilu.widgets.DrugForInteractionWidget
import cz.drasania.zdravivmobilu.widgets.EditInteractionWidget
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.showOkCancelDialog
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

const val REQUEST_LIMIT: Int = 30

class DrugInteractionFragment : BaseWidgetFragment(), IDrugsForInteractionDelegate {


    /**
     * Upper-cased from the string resource when the fragment is constructed, using the app-wide
     * context rather than the fragment's own.
     */
    override var title: String? = appContext.getString(R.string.drug_interactions).toUpperCase()

    override var screenName: String? = "Lékové interakce"

    /**
     * Reset to an empty string each time a drug is selected.
     */
    var sText = ""
    /**
     * Ordered widget list shown by the adapter; drug widgets form one run inside it, which
     * addDrugForInteractionWidget and drugRemoved locate by scanning.
     */
    val model = MyDynamicWidgetListModel()
    var editTextWidget : EditInteractionWidget? = null
    /**
     * Created once by addFab, then enabled or dimmed by calculateFabVisibility; stays null until
     * prepare runs with a context.
     */
    var fab: AppCompatButton? = null
    /**
     * Drugs currently on screen: their ids feed the server requests, drugName resolves names from
     * them, and food texts are cached on these objects.
     */
    var drugs = mutableListOf<DrugForInteractionSimple>()

    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)

        // Without a context no button is created, so fab stays null and later visibility updates
        // do nothing.
        context?.let { context ->
            addFab(context)

            calculateFabVisibility()
        }
    }

    companion object {
        fun newInstance(): DrugInteractionFragment {
            val fragment = DrugInteractionFragment()
            return fragment
        }
    }

    override fun loadData() {
        if (dataLoaded) return

        // observeOnce keeps later changes to the saved list from adding duplicate widgets.
        // Restored drugs go into drugs without calling onDrugAdded, so they are not stored a
        // second time. DrugListObserver also builds the search field and button.
        DrugInteractionHelper.getAll()?.observeOnce(DrugListObserver(this))
    }


    internal fun addDrugForInteractionWidget(drug: DrugForInteractionSimple) {
        // new drug widgets go right after the last existing one
        var drugPos: Int = model.size - 2
        for ((i, item) in model.withIndex()) {
            if (item is DrugForInteractionWidget) {
                drugPos = i
            }
        }

        var drugWidget = DrugForInteractionWidget()
        drugWidget.paddingRightPx = 0
        drugWidget.paddingLeftPx = 0
        drugWidget.paddingTopPx = 0
        drugWidget.paddingBottomPx = 0
        drugWidget.drugName = drug.name
        // Tapping the drug starts a food-interaction lookup for this drug, while the delete action
        // first asks for confirmation.
        drugWidget.onFoodClick = DrugClickListener(this, drug)

        drugWidget.onDeleteClick = DrugRemoveClickListener(drugWidget, this, drug)

        model.add(drugPos + 1, drugWidget)
    }


    /**
     * Called through IDrugsForInteractionDelegate when the user picks a drug. The drug is added to
     * drugs before calculateFabVisibility runs, so picking the second drug enables the search
     * button at once.
     */
    override fun drugSelected(drug: DrugForInteractionSimple) {
        addDrugForInteractionWidget(drug)

        sText = ""
        adapter?.updateData(model)
        // Scrolls to the last model item so the user sees the updated list end.
        recyclerView?.smoothScrollToPosition(model.size - 1)

        drugs.add(drug)
        DrugInteractionHelper.onDrugAdded(drug)
        calculateFabVisibility()
    }

    /**
     * Finds the widget's index before removing it, because notifyItemRemoved needs the position it
     * held; if the widget is not in the model, pos ends at model.size.
     */
    fun drugRemoved(drug: DrugForInteractionSimple, widget: DrugForInteractionWidget) {
        var pos = 0
        for (item in model) {
            if (item == widget) {
                break
            }
            pos++
        }

        model.remove(widget)
        adapter?.notifyItemRemoved(pos)
        drugs.remove(drug)
        // The helper is told only after the widget and the in-memory entry are gone; the
        // confirmation dialog says stored interaction data is removed with the drug.
        DrugInteractionHelper.onDrugRemoved(drug)

        calculateFabVisibility()
    }

    internal fun calculateFabVisibility() {
        // interactions can only be searched for at least two drugs
        if(drugs.size < 2){
            fab?.isEnabled = false
            fab?.alpha = 0.25f
        } else {
            fab?.isEnabled = true
            fab?.alpha = 1.0f
        }
    }

    fun addFab(context: Context) {
        if (fab == null) {
            // Inflated without a parent, so its layout params are read only after addView has
            // attached it to the container.
            fab = LayoutInflater.from(context).inflate(R.layout.layout_add_button, null) as AppCompatButton
            containerCoordinatorLayout?.addView(fab)
            val params = fab?.layoutParams as? CoordinatorLayout.LayoutParams
            params?.gravity = Gravity.BOTTOM
            params?.bottomMargin = DisplayUtils.dpToPx(16f).toInt()
            params?.rightMargin = DisplayUtils.dpToPx(16f).toInt()
            params?.leftMargin = DisplayUtils.dpToPx(16f).toInt()
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT

            fab?.layoutParams = params
            fab?.text = "VYHLEDAT LÉKOVÉ INTERAKCE"
            // The listener keeps this context to show the no-interactions dialog later.
            fab?.setOnClickListener(AddFabClickListener(this, context))

            fab?.visibility = View.VISIBLE
        }
    }

    /**
     * Falls back to "?" when the id is not among the current drugs.
     */
    internal fun drugName(drugId: Int): String {
        return drugs.firstOrNull { it.id == drugId }?.name ?: "?"
    }

    /**
     * On the cached path the dialog is shown and loading hidden here, and onFinish is never
     * called; only the server path reaches onFinish, whose caller caches the text for the next
     * tap.
     */
    internal fun gatherFoodInteractions(id: Int, onFinish: (Map<Int, DrugInteractionDesc>) -> Unit) {
        val drug = drugs.firstOrNull { it.id == id }
        val interactionFromDb = drug?.foodInteractions
        if (drug != null && interactionFromDb != null) {
            context?.let { context ->
                context.showOkDialog(drug.name, interactionFromDb)
            }
            hideLoading()
        } else {
            IClientRest.instanceInteractions.interactionsFood(listOf(id)).observeOnce(FoodInteractionsObserver(this, onFinish))
        }
    }

    /**
     * The ids are passed on to the observer and used only when the database holds no stored
     * interactions.
     */
    internal fun gatherDrugsInteractions(ids: List<Int>, onFinish: (Map<DrugInteraction, DrugInteractionDesc>) -> Unit) {
        Db.getDatabase(appContext)?.interactionsDao()?.loadAll()?.observeOnce(DrugsInteractionsObserver(this, ids, onFinish))
    }

    // only assessments rated 4 and above are worth showing
    internal fun isRelevant(assesment: String): Boolean {
        // For example "4" and "5" pass, "3" fails, and a non-numeric value such as "x" gives null
        // and fails.
        val rating = assesment.toIntOrNull()
        return rating != null && rating >= 4
    }

    /**
     * Descriptions are fetched one after another inside one coroutine, so the map keeps only ids
     * whose request succeeded, and an empty id list gives onFinish an empty map. Any exception
     * drops the whole result and calls onError instead. Both callbacks run on the main thread.
     */
    internal fun processDescriptionsForIds(ids: List<Int>, onFinish: (Map<Int, DrugInteractionDesc>) -> Unit, onError: () -> Unit) {
        GlobalScope.launch {
            try {
                val descriptions = mutableMapOf<Int, DrugInteractionDesc>()
                for (id in ids) {
                    getDescriptionSync(id)?.let { descriptions[id] = it }
                }
                withContext(Dispatchers.Main) {
                    onFinish(descriptions)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    onError()
                }
            }
        }
    }

    /**
     * Turns a one-shot LiveData response into a suspend call: the observer is registered from the
     * main dispatcher and resumes the continuation with the body on success or null on any other
     * response, and the caller stays suspended until that response arrives.
     */
    internal suspend fun getDescriptionSync(id: Int): DrugInteractionDesc? = suspendCoroutine { continuation ->
        GlobalScope.launch(Dispatchers.Main) {
            IClientRest.instanceInteractions.interactionDescription(id).observeOnce(Observer { response ->
                continuation.resume(if (response is ApiSuccessResponse) response.body else null)
            })
        }
    }

    /**
     * Null entries are skipped. Each description adds consequence, mechanism and special measures
     * separated by blank lines and closed by a dashed line. When nothing was appended, including
     * for an empty list, a fixed no-interaction message is shown instead.
     */
    internal fun showInteractionDescDialog(title: String, descriptions: List<DrugInteractionDesc?>) {
        val sb = StringBuilder()
        for (description in descriptions) {
            if (description == null) continue
            sb.append(description.consequence)
            sb.appendln()
            sb.appendln()
            sb.append(description.mechanismOfInteraction)
            sb.appendln()
            sb.appendln()
            sb.append(description.specialMeasures)
            sb.appendln()
            sb.append("--------------------------")
            sb.appendln()
        }
        if (sb.isEmpty()) {
            sb.append("Pro uvedené léky není známá žádná závažná interakce, nebo popis interakcí.")
        }
        context?.let { context ->
            context.showOkDialog(title, sb.toString())
        }
    }

    /**
     * Network-unavailable errors get the connection dialog, other error responses show their own
     * message, and any response that is not an ApiErrorResponse gets the generic unknown-error
     * text.
     */
    internal fun <T : Any> handleError(response: ApiResponse<T>) {
        if (response is ApiErrorResponse) {
            if (response.isNetworkUnavailable) {
                context?.let { context ->
                    context.showOkDialog(
                            getString(R.string.error_connection),
                            getString(R.string.error_connection_text)
                    )
                }
            } else {
                handleError(response.errorMessage)
            }
        } else {
            handleError()
        }
    }

    /**
     * A null message falls back to the unknown-error string, and nothing is shown when the
     * fragment has no context.
     */
    internal fun handleError(errorMsg: String? = null) {
        context?.let { context ->
            context.showOkDialog(
                    getString(R.string.error),
                    errorMsg ?: getString(R.string.unknown_error)
            )
        }
    }

    override fun handleMenuItems(menu: Menu) {
        // Adds a help item whose dialog explains the feature in HTML.
        etmenu.createMenuItem(menu, "Nápověda", R.drawable.ic_napoveda_otaznik, {
            context?.let { context ->
                context.showOkHtmlDialog("Nápověda", "Při společném užívání určitých léků a potravin může docházet k jejich vzájemnému působení (tzv. interakci). Vzájemné působení může být nežádoucím vedlejším efektem. <b>Tato funkce Vám zobrazuje upozornění v případě výskytu vážnějšího nežádoucího působení.</b><br /><br />V případě výskytu lékové interakce (léky se ovlivňují navzájem) konzultujte hlášení s Vaším praktickým lékařem, předepisujícím lékařem nebo lékárníkem – sdělte všechny aktuálně užívané léky a ukažte jim toto upozornění. <b>V žádném případě bez konzultace s odborníkem nepřerušujte léčbu předepsanými léky.</b>")
            }
        })
    }

    /**
     * Handles the stored interactions read from the database. If any rows are stored they are
     * shown as they are and the server is not asked; a single row with id -1 is the stored
     * no-interactions answer written by AddFabClickListener. Otherwise it requests interactions
     * for ids, keeps the relevant ones, fetches their descriptions and pairs each description back
     * with its DrugInteraction by id before calling onFinish.
     */
    private class DrugsInteractionsObserver(private val fragment: DrugInteractionFragment,
                                            private val ids: List<Int>,
                                            private val onFinish: (Map<DrugInteraction, DrugInteractionDesc>) -> Unit)
        : Observer<List<DrugInteractionsSimple>> {
        override fun onChanged(interactions: List<DrugInteractionsSimple>) {
            if (interactions.isNotEmpty()) {
                // A single entry with id -1 stands for a stored "no interactions" result
                if (interactions.size == 1 && interactions.first().id == -1) fragment.context?.showOkDialog("Žádné interakce", interactions.first().description)
                else fragment.navigationController?.navigateToDrugInteractionDetailFragment(ArrayList(interactions))
                fragment.hideLoading()
                return
            }

            // Only reached when the database returned an empty list.
            IClientRest.instanceInteractions.drugsInteractions(ids).observeOnce(Observer { r ->
                if (r is ApiSuccessResponse) {
                    val relevantIds = r.body.filter { fragment.isRelevant(it.assesment) }.map { it.id }
                    // The map is keyed by interaction id, so each description is paired with the
                    // first server row that has the same id; ids with no matching row are left
                    // out.
                    fragment.processDescriptionsForIds(relevantIds, { interactionsMap ->
                        val result = mutableMapOf<DrugInteraction, DrugInteractionDesc>()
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

    /**
     * Keeps the food interactions rated 4 and up from a successful response and fetches their
     * descriptions for onFinish; an error response goes to handleError instead.
     */
    private class FoodInteractionsObserver(private val fragment: DrugInteractionFragment,
                                           private val onFinish: (Map<Int, DrugInteractionDesc>) -> Unit)
        : Observer<ApiResponse<List<DrugInteractionFood>>> {
        override fun onChanged(r: ApiResponse<List<DrugInteractionFood>>) {
            if (r is ApiSuccessResponse) {
                val relevantIds = r.body.filter { fragment.isRelevant(it.assesment) }.map { it.id }
                fragment.processDescriptionsForIds(relevantIds, onFinish, { fragment.handleError() })
            } else {
                fragment.handleError(r)
            }

            fragment.hideLoading()
        }
    }

    /**
     * Removes the drug only after the user confirms; cancelling leaves the widget, the list and
     * stored data unchanged.
     */
    private class DrugRemoveClickListener(private val widget: DrugForInteractionWidget, private val fragment: DrugInteractionFragment, private val drug: DrugForInteractionSimple) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.activity?.showOkCancelDialog("Odebrat recept", "Opravdu chcete lék odebrat ze seznamu? Spolu s ním se odstraní také offline informace o interakcích.", {
                fragment.drugRemoved(drug, widget)
            })

        }
    }

    /**
     * Shows loading and asks for food interactions. When fresh descriptions arrive they are shown,
     * passed to DrugInteractionHelper and formatted into foodInteractions on the matching drug, so
     * the next tap for it takes the cached path in gatherFoodInteractions.
     */
    private class DrugClickListener(private val fragment: DrugInteractionFragment, private val drug: DrugForInteractionSimple) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.showLoading()
            fragment.gatherFoodInteractions(drug.id) { descriptions ->
                fragment.showInteractionDescDialog(drug.name, descriptions.values.toList())
                DrugInteractionHelper.onFoodForDrugShowed(drug, descriptions)
                val existing = fragment.drugs.firstOrNull { it.id == drug.id }
                existing?.foodInteractions = DrugInteractionHelper.formatDescription(descriptions.values.toList())
            }
        }
    }

    /**
     * Searches interactions for every current drug id. A non-empty result becomes
     * DrugInteractionsSimple rows with names resolved from drugs, then opens the detail screen and
     * is stored. An empty result is stored as one row with id -1 and drug ids 0, which
     * DrugsInteractionsObserver later reads as a cached no-interactions answer. Analytics are
     * recorded in both cases.
     */
    private class AddFabClickListener(private val fragment: DrugInteractionFragment, private val context: Context) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.showLoading()
            fragment.gatherDrugsInteractions(fragment.drugs.map { it.id }) { interactions ->
                if (interactions.isNotEmpty()) {
                    val interactions = ArrayList(interactions.map { DrugInteractionsSimple(it.key.id, it.key.drugId1, it.key.drugId2, fragment.drugName(it.key.drugId1), fragment.drugName(it.key.drugId2), DrugInteractionHelper.formatDescription(it.value)) })
                    fragment.navigationController?.navigateToDrugInteractionDetailFragment(interactions)
                    DrugInteractionHelper.onInteractionsForDrugsShowed(interactions)
                } else {
                    val no = "Pro uvedené léky není známá žádná závažná interakce, nebo popis interakcí."
                    DrugInteractionHelper.onInteractionsForDrugsShowed(arrayListOf(DrugInteractionsSimple(-1, 0, 0, "", "", no)))
                    context.showOkDialog("Žádné interakce", no)
                }
                fragment.analytics.interactionAll()
            }
        }
    }
}
