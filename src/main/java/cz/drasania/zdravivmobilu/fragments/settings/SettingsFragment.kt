/*
 * Presents the settings menu as a list of five icon buttons, each calling a navigationController
 * method that opens another screen: login setup, help, licence conditions, default location and
 * about. loadData rebuilds the list through showData, and initAdditional draws separators between
 * rows. Clicks do nothing when navigationController is null.
 */
package cz.drasania.zdravivmobilu.fragments.settings

import android.view.View
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.decorators.SeparatorDecoration
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

/**
 * Fragment with list of links for other fragments and features
 */
class SettingsFragment : BaseWidgetFragment() {

    override var screenName: String? = "Nastavení"

    override var title: String? = appContext.getString(R.string.settings).toUpperCase()

    override fun loadData() {
        super.loadData()
        showData()
    }

    override fun initAdditional() {
        super.initAdditional()
        recyclerView?.let {
            // The separator is one dp thick; context!! throws if the fragment is not attached when
            // this runs.
            it.addItemDecoration(SeparatorDecoration(context!!, context!!.getETColor(R.color.separator_color), getDp(1f), true))

        }
    }

    /**
     * Buttons appear in the order they are added here, and a fresh list is built on each call.
     */
    fun showData() {
        val data = MyDynamicWidgetListModel()
        data.add(W.basicButton(
            R.drawable.nastaveni_prihlaseni,
            getString(R.string.set_login),
            View.OnClickListener {
                navigationController?.navigateToRegistrationOrGeneratorChooserDialogFragment()
            }))
        data.add(W.basicButton(
            R.drawable.nastaveni_napoveda,
            getString(R.string.help),
            View.OnClickListener {
                navigationController?.navigateToHelpFragment()
            }))
        data.add(W.basicButton(
            R.drawable.nastaveni_licence,
            getString(R.string.licence_conditions),
            View.OnClickListener {
                navigationController?.navigateToLicenceConditionsFragment()
            }))
        data.add(W.basicButton(
            R.drawable.nastaveni_umisteni,
            getString(R.string.default_location),
            View.OnClickListener {
                navigationController?.navigateToLDefaultLocationFragment()
            }))
        data.add(W.basicButton(
            R.drawable.nastaveni_o_aplikaci,
            getString(R.string.about),
            View.OnClickListener {
                navigationController?.navigateToAboutFragment()
            }))

        // Without an adapter the built list is discarded and the menu stays empty.
        adapter?.updateData(data)
    }

    companion object {
        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }
}
