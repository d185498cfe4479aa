/*
 * Builds the main menu as a list of six button rows, each opening one section through the
 * navigation controller. showData assembles the list locally and hands it to the inherited
 * adapter. On setup the screen also adds row separators and asks the application to register its
 * message and vaccination workers.
 */
package cz.drasania.zdravivmobilu.fragments

import android.view.View
import cz.drasania.zdravivmobilu.App
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.decorators.SeparatorDecoration
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

/**
 * Root screen after the first launch: one row per section of the app.
 */
class DashboardFragment : BaseWidgetFragment() {

    /**
     * A fixed screen name, unlike the title, which comes from resources.
     */
    override var screenName: String? = "Hlavní menu"

    /**
     * Read once, when the fragment object is created, and upper-cased with the default locale.
     */
    override var title: String? = appContext.getString(R.string.base_title).toUpperCase()

    /**
     * The root screen has no parent to go back to, so it shows no up arrow.
     */
    override var setDisplayHomeAsUpEnabled = false

    override fun initAdditional() {
        super.initAdditional()
        // Adds a 1 dp divider in the separator colour between rows; context!! throws if the
        // fragment is not attached at this point.
        recyclerView?.addItemDecoration(SeparatorDecoration(context!!, context!!.getETColor(R.color.separator_color), 1f.dp, true))
        // The message polling and the vaccination reminders start from the dashboard.
        (activity?.application as? App)?.apply {
            // Runs on every initAdditional call, so these App methods are reached again each time
            // the dashboard is set up. Nothing happens if the application is not an App.
            registerMessegeWorker()
            registerVaccinationWorker()
        }
    }

    override fun loadData() {
        super.loadData()
        // The rows are built locally, so nothing is fetched for this screen.
        showData()
    }

    /**
     * Rows appear in the order they are added; a new section must be added here with its own
     * navigation call.
     */
    fun showData() {
        val data = MyDynamicWidgetListModel()

        data.add(W.basicButton(
                R.drawable.dashboard_verejne,
                getString(R.string.section_public),
                View.OnClickListener {
                    // A null navigationController turns the tap into a no-op.
                    navigationController?.navigateToPublicFragment()
                },
                getString(R.string.section_public_subtitle)
        ))
        data.add(W.basicButton(
                R.drawable.dashboard_dite,
                getString(R.string.section_child),
                View.OnClickListener {
                    navigationController?.navigateToChildFragment()
                },
                getString(R.string.section_child_subtitle)
        ))
        data.add(W.basicButton(
                R.drawable.dashboard_tehotne,
                getString(R.string.section_for_pregnant),
                View.OnClickListener {
                    navigationController?.navigateToForPregnanFragment()
                },
                getString(R.string.section_for_pregnant_subtitle)
        ))
        data.add(W.basicButton(
                R.drawable.dashboard_pojistenec,
                getString(R.string.section_insured_customer),
                View.OnClickListener {
                    navigationController?.navigateToInsuredCustomerFragment()
                },
                getString(R.string.section_insured_customer_subtitle)
        ))
        data.add(W.basicButton(
                R.drawable.dashboard_zpravy,
                getString(R.string.messages),
                View.OnClickListener {
                    navigationController?.navigateToMessagesFragment()
                },
                getString(R.string.section_messages_subtitle)
        ))
        data.add(W.basicButton(
                R.drawable.dashboard_nastaveni,
                getString(R.string.settings),
                View.OnClickListener {
                    navigationController?.navigateToSettingsFragment()
                },
                getString(R.string.section_settings_subtitle)
        ))

        // Replaces the adapter's whole content; with no adapter yet, nothing is shown.
        adapter?.updateData(data)
    }

    companion object {
        fun newInstance(): DashboardFragment {
            return DashboardFragment()
        }
    }
}
