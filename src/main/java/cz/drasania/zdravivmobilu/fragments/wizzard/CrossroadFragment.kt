/*
 * Builds a choice screen as one list of widgets, three choice entries plus a closing text block,
 * after the base class loads data. The first entry only navigates onward; the other two ask for
 * confirmation and, once confirmed, clear the first-launch flag, empty the back stack and open
 * their target screen.
 */
package cz.drasania.zdravivmobilu.fragments.wizzard

import android.view.View
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.analytics
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.showOkCancelHtmlDialog
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.showOkCancelDialog
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class CrossroadFragment : BaseWidgetFragment() {
    /**
     * Read once at construction through appContext, so it does not need the fragment to be
     * attached.
     */
    override var title: String? = appContext.getString(R.string.base_title).toUpperCase()
    override var screenName: String? = "Rozcestník"

    companion object {
        fun newInstance(): CrossroadFragment {
            val f = CrossroadFragment()
            return f
        }
    }

    //override
    override fun loadData() {
        // Base loading finishes before showData replaces the adapter's content.
        super.loadData()

        showData()
    }

    fun showData() {
        val items = MyDynamicWidgetListModel()

        val insuredActivatedButton: MyDynamicWidget = W.doneBlueButton(getString(R.string.i_am_insured_and_have_activated), View.OnClickListener {
            // The flag and back stack are left untouched on this path.
            navigationController?.navigateToRegistrationOrGeneratorChooserDialogFragment(true)
        }, R.color.blueLevelOne)
        items.add(insuredActivatedButton)

        val insuredNotActivatedButton: MyDynamicWidget = W.doneBlueButton(getString(R.string.i_am_insured_and_have_not_activated), View.OnClickListener {
            // With no context the click does nothing, so no dialog is shown.
            context?.let {
                // Only the confirm callback changes state; the flag is cleared before navigating,
                // and the back stack is emptied first so the wizard screens are not left beneath
                // the first fragment.
                it.showOkCancelHtmlDialog(getString(R.string.registration_procedure_title), getString(R.string.registration_procedure_text), okAction = {
                    ConfigUtils.isFirstLaunch = false
                    navigationController?.clearBackStack()//vymazat zasobnik
                    navigationController?.navigateToFirstFragment()
                    analytics.startupLoginDemoNeniEprepazka()
                })
            }
        }, R.color.blueLevelTwo)
        items.add(insuredNotActivatedButton)

        val notInsuredButton: MyDynamicWidget = W.doneBlueButton(getString(R.string.i_am_not_insured), View.OnClickListener {
            context?.let {
                // Same sequence as the previous entry, but through a plain dialog and ending on
                // the dashboard, opened with true.
                it.showOkCancelDialog(getString(R.string.demo_acc_title), getString(R.string.demo_acc_text), positiveCallback = {
                    ConfigUtils.isFirstLaunch = false
                    navigationController?.clearBackStack()//vymazat zasobnik
                    navigationController?.navigateToDashboardFragment(true)
                    analytics.startupLoginDemoNeniPojistenec()
                })
            }
        }, R.color.blueLevelThree)
        items.add(notInsuredButton)

        val textWidget: MyDynamicWidget = W.textWidget(getString(R.string.crossroad_text))
        items.add(textWidget)

        // If adapter is null the built list is dropped and nothing is shown.
        adapter?.updateData(items)
    }
}
