/*
 * Shows the drugs of one insured person, picked from a name list, as rows in a shared widget model
 * that is pushed to the adapter. loadDataSecured fetches the person map only while pojistenecMap
 * is null. On success it selects key "0", then builds the picker and header rows in
 * addDrugsResponseToModel. addItemsToModel then appends the drug rows, and showData publishes the
 * result. Switching the picker calls changed, which swaps pojistenec and rebuilds only the drug
 * rows. That is why the first two model rows must always be the picker and the header before
 * addItemsToModel runs. On failure, showNoData replaces everything with a retry row.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.logging.FNC_ID_DRUGS
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.ViewModels.InsuredCustomerViewModel
import cz.drasania.zdravivmobilu.network.model.Lek
import cz.drasania.zdravivmobilu.network.model.PojistenecForDrugs
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import java.util.TreeMap
import java.util.UUID

class DrugsFragment: SecuredWidgetFragment(), INamePickerWidgetDelegate {

    companion object {
        fun newInstance(): DrugsFragment {
            val f = DrugsFragment()
            return f
        }
    }

    var fab: AppCompatButton? = null
    override var screenName: String? = "Seznam léků"
    override fun clickedPicker(key: String) = super.clickedPicker(key)

    override var title: String? = appContext.getString(R.string.drugs).toUpperCase()

    /**
     * Only the drug rows are rebuilt here; the picker and header stay. A key missing from the map
     * sets pojistenec to null, so the list then gets no drug rows.
     */
    override fun changed(key: String) {
        pojistenec = pojistenecMap?.get(key)
        addItemsToModel()
        showData()
    }

    var pojistenec: PojistenecForDrugs? = null
    var pojistenecMap: Map<String, PojistenecForDrugs>? = null

    val insurenceCustomerViewModel by lazy {
        ViewModelProviders.of(this).get(InsuredCustomerViewModel::class.java)
    }
    val model = MyDynamicWidgetListModel()

    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)
        context?.let { addFab(it) }
    }

    override fun loadDataSecured() {
        super.loadDataSecured()
        // Refetches only when nothing is cached yet. Otherwise it rebuilds the whole list from the
        // stored map, for example when the screen is shown again.
        loadDataSecured(pojistenecMap == null)
    }

    fun loadDataSecured(fetch: Boolean) {
        if (!fetch) {
            addDrugsResponseToModel()
            addItemsToModel()
            showData()
            return
        }
        // Every non-LOADING status hides the spinner. After that the status decides between the
        // data path and the error dialogs.
        InsuredCustomerRepository.drugs().observeOnceWhenFinished(this, Observer { listResource ->
            if (listResource.status == Status.LOADING) showLoading()
            else hideLoading()

            if (listResource.status == Status.SUCCESS) {
                LogUtils.handleSuccessResponse(FNC_ID_DRUGS)
                val status = listResource.data?.klient?.status
                // Only status "1" counts as valid data. Any other value shows the server's text,
                // or a generic error when that text is null.
                if (status == "1") {
                    listResource.data?.let {
                        pojistenecMap = it.pojisteneci
                        // If the map has no key "0", pojistenec keeps its previous value, which
                        // starts as null.
                        pojistenecMap?.get("0")?.let { pojistenec = it }
                        addDrugsResponseToModel()
                        addItemsToModel()
                        showData()
                    }
                } else {
                    showNoData()
                    context?.showOkDialog(getString(R.string.error),
                        listResource.data?.klient?.text ?: appContext.getString(R.string.unknown_error))
                }
            } else if (listResource.status == Status.ERROR_CONNECTION) {
                showNoData()
                context?.showNoInternetDialog()
            } else if (listResource.status == Status.ERROR) {
                LogUtils.handleParseError(listResource.exception, FNC_ID_DRUGS)
                showNoData()
                context?.showUnknowErrorDialog()
            }
        })
    }

    fun addItemsToModel() {
        // Rows come from two sources. First come database drugs whose rc matches the selected
        // person, then response drugs whose sukl was not already added. For example, database {A}
        // and response {A, B} give rows A (database copy) and B (response copy).
        InsuredCustomerRepository.drugFromDb().observeOnce(Observer { res ->
            // keep the person picker and the header, drop the previous drug rows
            val size = model.size()
            // Each pass removes whatever now sits at index 2, so size − 2 passes leave only the
            // first two rows. With fewer than three rows, the loop does nothing.
            for (i in 2 until size) {
                model.remove(2)
            }
            val hmDrug = hashMapOf<String, Lek>()
            res.forEach {drug ->
                if (drug.rc == pojistenec?.rc) {
                    hmDrug[drug.sukl] = drug
                    val drugWidget = W.drugWidget(drug)
                    drugWidget.setOnClickListener { navigationController?.navigateToDrugDetailFragment(drug) }
                    model.add(drugWidget)
                    model.add(W.separatorWidget())
                }
            }
            pojistenec?.leky?.lek?.forEach { lek ->
                    if (!hmDrug.containsKey(lek.value.sukl)) {
                        val drugWidget = W.drugWidget(lek.value)
                        drugWidget.setOnClickListener {
                            // The person's rc is written onto the response drug at click time,
                            // before it is passed to the detail screen.
                            lek.value.rc = pojistenec?.rc
                            navigationController?.navigateToDrugDetailFragment(lek.value)
                        }
                        model.add(drugWidget)
                        model.add(W.separatorWidget())
                    }
            }
            val space = SpaceWidget()
            // The final 86dp spacer leaves empty room below the last row, where the
            // bottom-anchored button sits.
            space.heightPx = getDp(86)
            model.add(space)
            adapter?.updateData(model)
        })
    }

    fun addDrugsResponseToModel() {
        model.clear()
        // With no map, the model stays empty. addItemsToModel then removes nothing and appends
        // drug rows without a picker or header.
        if (pojistenecMap == null) return
        var selectedItem: String? = null
        // The selection is the matching person's position in the map's value order, as a string;
        // the second value gives "1". If several match, the last one wins. If none match, it stays
        // null.
        pojistenecMap?.values?.forEachIndexed  { index, pojistenec ->
            if (pojistenec.rc == this.pojistenec?.rc) {
                selectedItem = index.toString()
            }
        }

        // TreeMap orders the picker entries by key as strings, so "10" comes before "2". Each
        // label shows the name in bold followed by the rc in brackets.
        var map = TreeMap<String, Spanned>()
        pojistenecMap?.forEach {
            map[it.key] = Html.fromHtml("<b>" + it.value.jmeno + " " + it.value.prijmeni + "</b> (" + it.value.rc + ")")
        }
        model.add(W.namePickerWidget(getString(R.string.choose_person), map).apply {
            delegate = this@DrugsFragment
            this.selectedItem = selectedItem
        })
        model.add(W.textWidget("<b>Seznam léků</b>").apply {
            bgColorRes = R.color.lightBlueBackground
            textColorRes = R.color.colorPrimary
            textSizePx = getDp(18F)
        })
    }

    fun showData() {
        adapter?.updateData(model)
        fab?.visibility = View.VISIBLE
    }

    fun addFab(context: Context) {
        // The guard keeps repeated prepare calls from adding a second button.
        if (fab == null) {
            fab = LayoutInflater.from(context).inflate(R.layout.layout_add_button, null) as AppCompatButton
            containerCoordinatorLayout?.addView(fab)
            // If the container is not a CoordinatorLayout, the cast gives null and none of the
            // layout settings apply.
            val param = fab?.layoutParams as? CoordinatorLayout.LayoutParams
            param?.gravity = Gravity.BOTTOM
            param?.bottomMargin = DisplayUtils.dpToPx(16F).toInt()
            param?.rightMargin = DisplayUtils.dpToPx(16F).toInt()
            param?.leftMargin = DisplayUtils.dpToPx(16F).toInt()
            param?.width = ViewGroup.LayoutParams.MATCH_PARENT
            fab?.layoutParams = param
            fab?.setOnClickListener {
                // With no selected person, the click does nothing. Otherwise it opens the detail
                // screen with a new drug that has a random UUID and the person's rc.
                pojistenec?.let {
                    navigationController?.navigateToDrugDetailFragment(Lek(UUID.randomUUID().toString(), null, null, it.rc, null, null, false), true)
                }
            }
        }
    }

    fun showNoData() {
        model.clear()
        fab?.visibility = View.GONE

        val noDataWidget = W.noDataWidget()
        // Retrying goes through loadDataSecured(), which refetches only while no map is cached.
        noDataWidget.setOnClickListener { loadDataSecured() }
        model.add(noDataWidget)
        adapter?.updateData(model)
    }
}
