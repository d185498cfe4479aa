/*
 * Shows a picker of stored names and the vaccination list for the chosen one, all held in one
 * widget list model. loadData observes the names from the database, rebuilds the picker and
 * header, then fetches vaccinations once for selectedName and appends their rows after those two
 * entries. Choosing another name in the picker reloads only the vaccination part, while the "NEW"
 * key opens name management instead. The selection survives recreation through saved state, and a
 * bottom button opens the detail screen for adding, greyed out while no names exist.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.Name
import cz.drasania.zdravivmobilu.network.model.Vaccination
import cz.drasania.zdravivmobilu.network.repository.NameRepository
import cz.drasania.zdravivmobilu.network.repository.PublicRepository
import cz.drasania.zdravivmobilu.observeOnce
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import java.util.TreeMap

class VaccinationFragment : BaseWidgetFragment(), INamePickerWidgetDelegate {

    companion object {
        fun newInstance(nameId: Int? = null): VaccinationFragment {
            val f = VaccinationFragment()

            val b = Bundle()

            // NAME_ID is stored only when given, and getInt later returns 0 for a missing key, so
            // that lookup then matches an id of 0 or nothing.
            if (nameId != null) {
                b.putInt("NAME_ID", nameId)
            }

            f.arguments = b
            return f
        }
    }

    var fab: AppCompatButton? = null
    override var isChildFragment = true
    override var title: String? = "Přehled očkování".toUpperCase()
    override var screenName: String? = "Přehled očkování"

    /**
     * Keys are id strings, so the TreeMap orders them as text and "10" sorts before "9".
     */
    var names: TreeMap<String, Name> = TreeMap()
    val model = MyDynamicWidgetListModel()
    var selectedName: Name? = null
    var vaccinationList: List<Vaccination>? = null

    override fun clickedPicker(key: String) {
        if (key == "NEW") {
            navigationController?.navigateToNameFragment()
        }
    }

    override fun changed(key: String) {
        if (key == "NEW") {
            navigationController?.navigateToNameFragment()
        } else {
            // An unknown key leaves selectedName null, and the reload then asks for id -1.
            selectedName = names[key]
            loadVaccianationData()
        }
    }

    override fun prepare(savedInstanceState: Bundle?) {
        // A restored selection wins over the NAME_ID argument, because loadData consults that
        // argument only while selectedName is null.
        if (savedInstanceState != null && savedInstanceState.containsKey("selectedName")) {
            selectedName = savedInstanceState.getParcelable("selectedName")
        }
        super.prepare(savedInstanceState)
        // addFab returns early once the button exists, so repeated prepare calls add only one
        // button.
        context?.let { addFab(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (selectedName != null) {
            outState.putParcelable("selectedName", selectedName)
        }
        super.onSaveInstanceState(outState)
    }

    override fun loadData() {
        super.loadData()

        // Runs on every emission of the name list, so the picker and vaccinations are rebuilt each
        // time the stored names change.
        NameRepository.namesFromDb().observe(this, Observer<List<Name>> { list ->
            names.clear()

            if (list.size == 0) {
                selectedName = null
            }

            // Selection falls back in order: the current or restored name, then the NAME_ID
            // argument, then the first name in the list.
            if (selectedName == null) {
                arguments?.let {
                    val nameId = it.getInt("NAME_ID")
                    selectedName = list.firstOrNull { it.id == nameId }
                }

                if (selectedName == null) {
                    selectedName = list.firstOrNull()
                }
            }

            list.forEach {
                names[it.id.toString()] = it
            }

            // Order matters here: addNamesToModel clears the model, and addVaccinationsToModel
            // assumes the picker and header sit at indices 0 and 1.
            addNamesToModel()
            showData()
            loadVaccianationData()
        })
    }

    fun loadVaccianationData() {
        val id = selectedName?.id ?: -1
        // observeOnce delivers a single result per call, so each picker change triggers exactly
        // one fetch and model rebuild.
        PublicRepository.loadVaccinationForName(id).observeOnce(this, Observer {
            vaccinationList = it
            addVaccinationsToModel()
            showData()
        })
    }

    fun addVaccinationsToModel() {
        // keep the name picker and the header, drop everything after them
        for (i in 2 until model.size()) {
            // The range is fixed when the loop starts, so with a size of 7 it runs five times,
            // each pass removing whatever now sits at index 2.
            model.remove(2)
        }

        val vaccinationList = vaccinationList
        if (vaccinationList == null || vaccinationList.isEmpty()) {
            // A null or empty result appends the empty-state widget below the header instead of
            // rows.
            showNoData()
            return
        }

        vaccinationList.forEach {vaccination ->
            val vaccinationtWidget = W.vaccinationtWidget(vaccination)
            vaccinationtWidget.setOnClickListener {
                selectedName?.let {
                    navigationController?.navigateToVaccinationDetailFragment(vaccination, it)
                }
            }
            model.add(vaccinationtWidget)
            // Every row is followed by a separator, and one space widget goes after the last row.
            model.add(W.separatorWidget())
        }

        model.add(W.floatingButtonSpaceWidget())
    }

    fun addNamesToModel() {
        model.clear()
        val namesForSpinner = TreeMap<String, Spanned>()
        names.forEach { (key, value) ->
            namesForSpinner[key] = Html.fromHtml(value.name ?: "")
        }
        // "NEW" opens the name management screen
        namesForSpinner["NEW"] = Html.fromHtml("Správa jmen")
        val namePicker = W.namePickerWidget("Vyberte jméno", namesForSpinner)
        // With no selection the picker shows the "NEW" entry as chosen.
        val selected = selectedName?.id?.toString() ?: "NEW"
        namePicker.selectedItem = selected
        namePicker.delegate = this
        model.add(namePicker)

        val title = W.textWidget("<b>Seznam očkování</b>")
        title.bgColorRes = R.color.lightBlueBackground
        title.textColorRes = R.color.colorPrimary
        title.textSizePx = getDp(18f)
        model.add(title)
    }

    fun showData() {
        adapter?.updateData(model)
        refreshFabButton()
    }

    fun showNoData() {
        val widget = W.noVaccinationReportWidget()
        // With no names the empty-state widget is not clickable; otherwise a click opens the
        // detail screen with no vaccination for the selected name.
        if (names.size == 0) {
            widget.noNames = true
            widget.onClickListener = null
        } else {
            widget.noNames = false
            widget.setOnClickListener {
                selectedName?.let {
                    navigationController?.navigateToVaccinationDetailFragment(null, it)
                }
            }
        }

        model.add(widget)
        adapter?.updateData(model)
        refreshFabButton()
    }

    fun addFab(context: Context) {
        if (fab == null) {
            fab = LayoutInflater.from(context).inflate(R.layout.layout_add_button, null) as AppCompatButton
            fab?.text = "Přidat očkování"
            containerCoordinatorLayout?.addView(fab)
            // Params are read after addView, since a view inflated without a parent has none until
            // it is added, and the safe cast skips the layout changes if they are not coordinator
            // params.
            val params = fab?.layoutParams as? CoordinatorLayout.LayoutParams
            params?.gravity = Gravity.BOTTOM
            params?.bottomMargin = DisplayUtils.dpToPx(16f).toInt()
            params?.rightMargin = DisplayUtils.dpToPx(16f).toInt()
            params?.leftMargin = DisplayUtils.dpToPx(16f).toInt()
            params?.width = CoordinatorLayout.LayoutParams.MATCH_PARENT
            fab?.layoutParams = params
            fab?.setOnClickListener {
                // A null vaccination makes the detail screen start a new entry for the selected
                // name.
                selectedName?.let {
                    navigationController?.navigateToVaccinationDetailFragment(null, it)
                }
            }
            fab?.visibility = View.VISIBLE
        }
    }

    fun refreshFabButton() {
        // The button is enabled only when at least one name exists, and it drops to 0.25 alpha
        // otherwise.
        val enable = names.size > 0
        fab?.isEnabled = enable
        if (enable) {
            fab?.alpha = 1f
        } else {
            fab?.alpha = 0.25f
        }
    }
}
