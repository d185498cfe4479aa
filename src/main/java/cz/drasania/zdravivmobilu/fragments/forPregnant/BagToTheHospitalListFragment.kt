/*
 * Shows the stored hospital-bag checklist as one checkbox widget per group and writes the list
 * back whenever a checkbox reports a change. On loadData it reads the list from ConfigUtils and
 * builds the adapter model. It passes itself to each checkbox widget as the delegate, so changed()
 * is the path back to storage.
 */
package cz.drasania.zdravivmobilu.fragments.forPregnant

import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.CheckListGroup
import cz.drasania.zdravivmobilu.widgets.ICheckBoxWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import java.util.Locale

class BagToTheHospitalListFragment: BaseWidgetFragment(), ICheckBoxWidgetDelegate {

    override var screenName: String? = "Taška do porodnice"

    override var title: String? = appContext.getString(R.string.bag_to_the_hospital).uppercase(Locale.getDefault())

    /**
     * Stays null until loadData runs; while null, changed() saves nothing and showData() shows an
     * empty model.
     */
    var list: List<CheckListGroup>? = null

    override fun changed() {
        // Saves the whole list, not a single group, so every group goes back to storage on each
        // change.
        list?.let { ConfigUtils.setBagToTheHospitalList(it) }
    }

    override fun loadData() {
        super.loadData()
        // Must be read before showData(), which builds its widgets from this field.
        list = ConfigUtils.getBagToTheHospitalList()
        showData()
    }

    fun showData() {
        val model = MyDynamicWidgetListModel()
        list?.forEach { model.add(W.checkBoxWidget(it, this)) }
        adapter?.updateData(model)
    }

    companion object {
        fun newInstance(): BagToTheHospitalListFragment {
            val fragment = BagToTheHospitalListFragment()
            return fragment
        }
    }
}
