/*
 * Shows the licence text followed by a single agree entry, which opens the crossroad screen, so
 * this step comes before that choice. The list is rebuilt each time the base class loads data.
 */
package cz.drasania.zdravivmobilu.fragments.wizzard

import android.view.View
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class FirstLicenceConditionsFragment : BaseWidgetFragment() {
    /**
     * Set to false here, while the crossroad screen keeps the base class value.
     */
    override var setDisplayHomeAsUpEnabled: Boolean = false
    override var title: String? = appContext.getString(R.string.base_title).toUpperCase()
    override var screenName: String? = "Licenční podmínky úvod"

    companion object {
        fun newInstance(): FirstLicenceConditionsFragment {
            val f = FirstLicenceConditionsFragment()
            return f
        }
    }

    //override
    override fun loadData() {
        super.loadData()

        showData()
    }

    fun showData() {
        val items = MyDynamicWidgetListModel()

        val textWidget: MyDynamicWidget = W.textWidget(getString(R.string.licence_conditions_text))
        items.add(textWidget)

        // The label is uppercased; the click does nothing if navigationController is null.
        val button: MyDynamicWidget = W.doneRedButton(getString(R.string.agree_with_conditions).toUpperCase(), View.OnClickListener {
            navigationController?.navigateToCrossroadFragment()
        })
        items.add(button)

        adapter?.updateData(items)
    }
}
