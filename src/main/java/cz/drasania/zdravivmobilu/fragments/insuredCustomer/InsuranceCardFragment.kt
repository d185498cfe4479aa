/*
 * Loads the insured person's EHIC data through InsuredCustomerRepository and renders it as widgets
 * in a list. The observer receives each resource status and uses it for three things: it toggles
 * the loading indicator, builds the screen, and logs the result. Before display, insured persons
 * are keyed by mapValue in a sorted TreeMap. That map then fills the shared model with one EHIC
 * widget, or with a retry "no data" widget. Both render paths clear and refill the same model and
 * then push it to the adapter.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.view.View
import androidx.lifecycle.Observer
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.logging.FNC_ID_EHIC
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.model.Ehic
import cz.drasania.zdravivmobilu.network.model.PojistenecEhic
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import java.util.TreeMap

class InsuranceCardFragment : SecuredWidgetFragment() {

    /**
     * Built once when the fragment is created, from the application context. It is upper-cased
     * with the device's default locale.
     */
    override var title: String? = appContext.getString(R.string.insurance_card).toUpperCase()

    /**
     * This single model is reused: each show method clears it before adding its widget, so old
     * rows never pile up.
     */
    val model = MyDynamicWidgetListModel()
    override var screenName: String? = "Kartička pojištěnce"

    override fun loadDataSecured() {
        super.loadDataSecured()
        // The observer is also called with LOADING, which is why every branch below checks the
        // status.
        InsuredCustomerRepository.ehic2(ctx = context).observeOnceWhenFinished(this, Observer { resource ->
            if (resource.status == Status.LOADING) {
                showLoading()
            } else {
                hideLoading()
            }
            if (resource.status != Status.LOADING) {
                // If the resource carries no data, nothing is rendered and no dialog appears,
                // whatever the status is.
                resource.data?.let {
                    // pojištěnci bez klíče se přeskočí
                    val validPojistenec = it.mapNotNull { insuredPerson ->
                        insuredPerson.mapValue?.let { mapKey ->
                            mapKey to insuredPerson
                        }
                    }.toMap(TreeMap())
                    // Dialogs appear only when no person has a key. For example, three persons
                    // with mapValue "b", null and "a" give the sorted map {a, b}, which is shown
                    // with no dialog even if the status is ERROR. For duplicate keys, the later
                    // person wins.
                    if (validPojistenec.isEmpty()) {
                        if (resource.status == Status.ERROR_CONNECTION) {
                            context?.let { ctx -> ctx.showNoInternetDialog() }
                        }
                        if (resource.status == Status.ERROR) {
                            context?.let { ctx -> ctx.showUnknowErrorDialog() }
                        }
                        // This runs after any dialog, so the retry widget replaces whatever the
                        // list showed before.
                        showNoData()
                    } else {
                        showData(validPojistenec)
                    }
                }
            }


            // logování výsledku
            if (resource.status == Status.SUCCESS) {
                // Successes and parse errors are logged independently of rendering.
                // ERROR_CONNECTION is not logged here.
                LogUtils.handleSuccessResponse(FNC_ID_EHIC)
            }
            if (resource.status == Status.ERROR) {
                LogUtils.handleParseError(resource.exception, FNC_ID_EHIC)
            }
        })
    }

    fun showNoData() {
        model.clear()
        model.add(W.noDataWidget().apply {
            // Tapping the no-data widget repeats the whole secured load, including the loading and
            // error handling above.
            onClickListener = View.OnClickListener { loadDataSecured() }
        })
        adapter?.updateData(model)
    }

    fun showData(ehic: Ehic) {
        model.clear()
        // Renders from an Ehic object, passing only its pojistenec to the widget.
        model.add(W.ehicWidget(ehic.pojistenec))
        adapter?.updateData(model)
    }

    fun showData(ehic: Map<String, PojistenecEhic>) {
        model.clear()
        model.add(W.ehicWidget(ehic))
        adapter?.updateData(model)
    }

    companion object {
        fun newInstance() = InsuranceCardFragment().apply {
        }
    }
}
