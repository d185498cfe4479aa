/*
 * Shows the licence conditions as one text widget. After the base loadData, showData builds a
 * one-item list from the licence text resource and passes it to the adapter.
 */
package cz.drasania.zdravivmobilu.fragments.settings

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class LicenceConditionsFragment : BaseWidgetFragment() {

    override var screenName: String? = "Licenční podmínky"

    /**
     * Uppercased in the default locale at construction, while screenName stays a fixed literal
     * rather than a resource.
     */
    override var title: String? = appContext.getString(R.string.licence_conditions).toUpperCase()

    override fun loadData() {
        super.loadData()
        showData()
    }

    fun showData() {
        val data = MyDynamicWidgetListModel()
        data.add(W.textWidget(getString(R.string.licence_conditions_text)))
        adapter?.updateData(data)
    }

    companion object {
        fun newInstance(): LicenceConditionsFragment {
            return LicenceConditionsFragment()
        }
    }
}
