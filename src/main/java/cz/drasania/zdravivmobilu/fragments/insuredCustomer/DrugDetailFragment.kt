/*
 * Shows one drug, passed as a parcel in the fragment arguments, as a single detail widget, and
 * offers to delete drugs that did not come from the server. newInstance fills the arguments
 * bundle, and loadDataSecured and handleMenuItems both read it back. The delete menu item field is
 * shared so that showData can also set its visibility. Deleting asks for confirmation, calls
 * analytics, deletes in the background, then shows a toast and navigates back.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.analytics
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.model.Lek
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.showYesNoDialog
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread

class DrugDetailFragment : SecuredWidgetFragment() {

    /**
     * Null until handleMenuItems builds the menu, so if showData runs first its visibility update
     * is skipped and handleMenuItems sets visibility itself.
     */
    var deleteItem: MenuItem? = null

    override var title: String? = "Lék".toUpperCase()
    override var screenName: String? = "Detail léku"

    override fun loadDataSecured() {
        super.loadDataSecured()
        arguments?.getParcelable<Lek>(DRUG)?.let { showData(it) }
    }

    override fun handleMenuItems(menu: Menu) {
        val drug = arguments?.getParcelable<Lek>(DRUG)
        deleteItem = etmenu.createMenuItem(menu, getString(R.string.delete), R.drawable.ic_kos, {
            context?.showYesNoDialog("Smazání léku", "Opravdu chcete smazat zobrazený lék?", {
                analytics.drugDeleted()
                doAsync {
                    // If no drug was passed, nothing is deleted, but the toast and back navigation
                    // still run.
                    drug?.let {InsuredCustomerRepository.deleteDrug(it)}
                    uiThread {
                        appContext?.toast("Uložený lék byl vymazán.")
                        activity?.onBackPressed()
                    }
                }
            })
        })
        // The item is hidden when there is no drug or the drug came from the server, so only
        // locally stored drugs can be deleted.
        deleteItem?.isVisible = (drug != null && !(drug.isFromServer))
    }

    fun showData(drug: Lek) {
        deleteItem?.isVisible = !(drug.isFromServer)
        val list = MyDynamicWidgetListModel()
        // The newly-added flag falls back to false when the arguments lack it.
        list.add(W.drugDetailWidget(drug, arguments?.getBoolean(IS_NEWLY_ADDED) ?: false))
        adapter?.updateData(list)
    }

    override fun onStop() {
        super.onStop()
        activity?.let { DisplayUtils.hideSoftKeyboard(it) }
    }

    companion object {

        const val DRUG = "DRUG"
        const val IS_NEWLY_ADDED = "IS_NEWLY_ADDED"

        /**
         * Both keys must be put here, because the load and menu code read them only from
         * arguments.
         */
        fun newInstance(drug: Lek, isDrugNewlyAdded: Boolean): DrugDetailFragment {
            val fragment = DrugDetailFragment()
            val args = Bundle()
            args.putBoolean(IS_NEWLY_ADDED, isDrugNewlyAdded)
            args.putParcelable(DRUG, drug)
            fragment.arguments = args
            return fragment
        }
    }
}
