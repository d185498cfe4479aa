/*
 * Shows the help screen. loadData runs the base loading and then showData, which wraps the help
 * text resource in a single text widget and hands that one-item list to the adapter; a null
 * adapter leaves the screen empty.
 */
package cz.drasania.zdravivmobilu.fragments.settings

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class HelpFragment : BaseWidgetFragment() {

    override var screenName: String? = "Nápověda"

    override var title: String? = appContext.getString(R.string.help).toUpperCase()

    override fun loadData() {
        super.loadData()
        showData()
    }

    fun showData() {
        MyDynamicWidgetListModel().apply {
            add(W.textWidget(getString(R.string.help_text)))
        }.let { adapter?.updateData(it) }
    }

    companion object {
        fun newInstance(): HelpFragment {
            return HelpFragment()
        }
    }
}
