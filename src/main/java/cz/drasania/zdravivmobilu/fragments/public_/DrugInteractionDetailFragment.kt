/*
 * Shows a patient notice followed by a list of drug-pair interactions handed over as fragment
 * arguments. newInstance stores the list in a Bundle, and loadData reads it back under the same
 * key. loadData then fills the shared model with the notice, a separator and one widget per pair,
 * and passes the model to the adapter.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.os.Bundle

import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.DrugInteractionsSimple
import cz.drasania.zdravivmobilu.widgets.DrugInteractionWidget
import cz.drasania.zdravivmobilu.widgets.W

import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class DrugInteractionDetailFragment() : BaseWidgetFragment() {

    val model: MyDynamicWidgetListModel = MyDynamicWidgetListModel()
    override var title: String? = appContext.getString(R.string.drug_interactions).toUpperCase()
    override var screenName: String? = "Detail lékové interakce"

    companion object {

        fun newInstance(drugInteractions: ArrayList<DrugInteractionsSimple>): DrugInteractionDetailFragment {
            val fragment = DrugInteractionDetailFragment()
            val args = Bundle()
            // This key must match the one read in loadData, or the list comes back null.
            args.putParcelableArrayList("ARG_DRUG_INTERACTION", drugInteractions)
            fragment.arguments = args
            return fragment
        }
    }

    override fun loadData() {
        super.loadData()

        // reading arg passed via newInstance
        val drugInteractions: ArrayList<DrugInteractionsSimple>? = arguments?.getParcelableArrayList("ARG_DRUG_INTERACTION")

        // header widget
        model.add(W.textWidget("Informace pro pacienta:\n\nPři společném užívání těchto léků může dojít k nežádoucímu působení. Doporučujeme, abyste co nejdříve zkonzultoval/a tuto kombinaci léků u svého ošetřujícího lékaře. V žádném případě bez konzultace s odborníkem nepřerušujte léčbu předepsanými léky. Je vhodné nosit u sebe seznam všech užívaných léků a lékaři, případně lékárníkovi, jej vždy předložit."))

        model.add(W.separatorWidget())

        // A null list, such as when the fragment is built without newInstance, skips the loop and
        // leaves only the notice and separator.
        drugInteractions?.forEach {
            model.add(DrugInteractionWidget().apply {
                paddingLeftPx = 0
                paddingRightPx = 0
                paddingBottomPx = 0
                paddingTopPx = 0
                drugName1 = it.nameDrug1
                drugName2 = it.nameDrug2
                description = it.description
            })
        }

        // If adapter is null, the model is filled but nothing is displayed.
        adapter?.updateData(model)
    }

}
