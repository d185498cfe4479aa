/*
 * Shows the stored shopping checklist as one checkbox widget per group and saves it back when a
 * checkbox reports a change. It works like the hospital-bag screen but reads and writes the
 * shopping list entries in ConfigUtils.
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

class ShoppingListFragment: BaseWidgetFragment(), ICheckBoxWidgetDelegate {

    override var title: String? = appContext.getString(R.string.shopping_list).uppercase(Locale.getDefault())

    override var screenName: String? = "Nakupní seznam"

    /**
     * Stays null until loadData runs; changed() skips saving while it is null.
     */
    var list: List<CheckListGroup>? = null

    override fun changed() {
        // Writes back the whole list that holds the groups given to the widgets.
        list?.let { ConfigUtils.setShoppingList(it) }
    }

    override fun loadData() {
        super.loadData()
        list = ConfigUtils.getShoppingList()
        showData()
    }

    fun showData() {
        val model = MyDynamicWidgetListModel()
        // Passing this makes the fragment each widget's change delegate.
        list?.forEach { model.add(W.checkBoxWidget(it, this)) }
        adapter?.updateData(model)
    }

    companion object {
        fun newInstance(): ShoppingListFragment {
            val fragment = ShoppingListFragment()
            return fragment
        }
    }
}
