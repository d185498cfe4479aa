/*
 * Fetches cost comparison content as an HTML string and shows it in a single web view widget, or
 * shows a tappable no-data widget when the fetch fails. loadDataSecured observes the repository
 * result, shows a loading indicator by status, and logs successes and parse errors under
 * FNC_ID_COST_COMPARISON. Both display methods clear and refill the one shared model before
 * passing it to the adapter.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import androidx.lifecycle.Observer
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.logging.FNC_ID_COST_COMPARISON
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class CostComparisonFragment : SecuredWidgetFragment() {

    override var screenName: String? = "Porovnání výdajů"

    val model = MyDynamicWidgetListModel()

    override var title: String? = appContext.getString(R.string.cost_comparison).toUpperCase()

    override fun loadDataSecured() {
        super.loadDataSecured()

        // Loading is shown only while the status is LOADING and hidden for every other status. A
        // SUCCESS result with null data leaves the screen unchanged.
        InsuredCustomerRepository.costComparison().observeOnceWhenFinished(this, Observer { resource ->

            if (resource.status == Status.LOADING) {
                showLoading()
            } else {
                hideLoading()
            }

            if (resource.status == Status.SUCCESS) {
                LogUtils.handleSuccessResponse(FNC_ID_COST_COMPARISON)
                resource.data?.let { showData(it) }
            } else if (resource.status == Status.ERROR_CONNECTION) {
                // Connection errors are not logged, and the dialog appears only if the fragment
                // still has a context.
                showNoData()
                context?.let { it.showNoInternetDialog() }
            } else if (resource.status == Status.ERROR) {
                LogUtils.handleParseError(resource.exception, FNC_ID_COST_COMPARISON)
                showNoData()
                val c = context
                if (c != null) {
                    c.showUnknowErrorDialog()
                }
            }
        })
    }

    /**
     * Tapping the widget calls loadDataSecured again, which acts as a retry.
     */
    fun showNoData() {
        model.clear()
        model.add(W.noDataWidget().apply {
            this.setOnClickListener { loadDataSecured() }
        })
        adapter?.updateData(model)
    }

    fun showData(htmlData: String) {

        // Clearing first keeps the model at exactly one widget, so repeated loads never stack
        // entries.
        model.clear()
        model.add(W.webviewWidget(htmlData).apply {
            // With zero padding on all four sides, the HTML fills the whole widget.
            this.paddingRightPx = 0
            this.paddingTopPx = 0
            this.paddingLeftPx = 0
            this.paddingBottomPx = 0
        })
        adapter?.updateData(model)
    }

    companion object {
        fun newInstance(): CostComparisonFragment {
            return CostComparisonFragment()
        }
    }
}
