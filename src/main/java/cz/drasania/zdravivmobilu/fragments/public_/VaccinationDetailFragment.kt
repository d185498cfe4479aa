/*
 * Shows one vaccination record in a widget list, loaded by the id held in the fragment arguments
 * or, when nothing is found, a new blank record tied to the person passed as NAME. loadData
 * fetches the record once, stores it in vaccination and calls showData, which wraps it in a single
 * detail widget and passes it to the adapter. A delete menu item appears only when the arguments
 * carry an id, and confirming it starts the delete in the background and leaves the screen.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.os.Bundle
import android.view.Menu
import androidx.lifecycle.Observer
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.analytics
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.Name
import cz.drasania.zdravivmobilu.network.model.Vaccination
import cz.drasania.zdravivmobilu.network.repository.PublicRepository
import cz.drasania.zdravivmobilu.widgets.VaccinationDetailWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.showYesNoDialog
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.toast

class VaccinationDetailFragment : BaseWidgetFragment() {

    override var title: String? = appContext.getString(R.string.vaccination).toUpperCase()
    override var screenName: String? = "Očkování"

    var vaccination: Vaccination? = null
    var widget: VaccinationDetailWidget? = null
    var name: Name? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The person is read before the superclass call, so name is already set when any code in
        // that call runs.
        name = arguments?.getParcelable(NAME)
        super.onActivityCreated(savedInstanceState)
    }

    override fun loadData() {
        super.loadData()
        // With no id in the arguments this is null and is passed to the repository as it is. The
        // id is stored as a string, and newInstance writes it from an Int.
        val vaccinationId = arguments?.getString(VACCINATION_ID)?.toInt()

        PublicRepository.loadVaccinationForId(vaccinationId).observeOnce(Observer {
            if (it == null) {
                // No stored record: start a new, empty vaccination for the selected person
                vaccination = Vaccination(null, name?.id, null, 0, null, ConfigUtils.loginName ?: "demo", null)
            } else {
                vaccination = it
            }
            showData()
        })
    }

    fun showData() {
        val model = MyDynamicWidgetListModel()
        vaccination?.run {
            widget = W.vaccinationDetailWidget(this)
            model.add(widget!!)
        }

        // If vaccination is null, nothing is added and the adapter gets an empty model.
        adapter?.updateData(model)
    }

    override fun handleMenuItems(menu: Menu) {
        arguments?.getString(VACCINATION_ID)?.let { id ->
            etmenu.createMenuItem(menu, getString(R.string.delete), R.drawable.ic_kos, {
                context?.showYesNoDialog("Smazání očkování", "Opravdu chcete smazat zobrazené očkování?", {
                    analytics.vaccinationDeleted()
                    // The delete runs off the main thread, so the toast and the back navigation
                    // happen at once without waiting for it to finish.
                    doAsync {
                        PublicRepository.deleteVaccination(id.toInt())
                    }
                    appContext?.toast(getString(R.string.vaccination_was_deleted))
                    activity?.onBackPressed()
                })
            })
        }
    }

    companion object {
        const val VACCINATION_ID = "VACCINATION_ID"
        const val NAME = "NAME"

        fun newInstance(vaccinationId: Int? = null, name: Name) = VaccinationDetailFragment().apply {
            arguments = Bundle().apply {
                // The id is stored only when given, so a new record has no VACCINATION_ID and gets
                // no delete item.
                vaccinationId?.run { putString(VACCINATION_ID, this.toString()) }
                putParcelable(NAME, name)
            }
        }
    }
}
