/*
 * Shows the medical reports of one name chosen in a picker, with a full-width bottom button for
 * adding a new report. Each time the database emits a names list, loadDataSecured rebuilds the
 * shared names map and model, settles on a selected name and then loads that name's reports.
 * Report results replace everything after the first two model entries, the picker and the header.
 * The selection is saved to and restored from the instance state bundle, and choosing the NEW key
 * opens name management.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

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
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.model.MedicalReport
import cz.drasania.zdravivmobilu.network.model.Name
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.network.repository.NameRepository
import cz.drasania.zdravivmobilu.observeOnce
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import java.util.TreeMap

/**
 * Picker key for the name-management entry; the other keys come from name ids, which are converted
 * with toString.
 */
const val NEW = "NEW"

class MedicalReportFragment : SecuredWidgetFragment(), INamePickerWidgetDelegate {

    override var screenName: String? = "Lékařská zpráva"
    override var title: String? = appContext.getString(R.string.medical_reports).toUpperCase()
    var fab: AppCompatButton? = null

    companion object {
        fun newInstance() = MedicalReportFragment()
    }

    var names: TreeMap<String, Name> = TreeMap<String, Name>()
    var selectedName: Name? = null
    var medicalReportList: List<MedicalReport>? = null

    val model = MyDynamicWidgetListModel()

    /**
     * An unknown key leaves selectedName null, and the reports are then loaded with id -1.
     */
    override fun changed(key: String) {
        if (key == NEW) {
            navigationController?.navigateToNameFragment()
        } else {
            selectedName = names[key]
            loadMedicalReportData()
        }
    }


    override fun clickedPicker(key: String) {
        if (key == NEW) {
            navigationController?.navigateToNameFragment()
        }
    }

    override fun prepare(savedInstanceState: Bundle?) {
        // Restoring before super.prepare keeps this selection when the names observer runs later,
        // because that observer falls back to the first name only while selectedName is null.
        if (savedInstanceState != null && savedInstanceState.containsKey("selectedName")) {
            selectedName = savedInstanceState.getParcelable("selectedName")
        }
        super.prepare(savedInstanceState)
        context?.let { addFab(it) }
    }
    
    override fun onSaveInstanceState(outState: Bundle) {
        selectedName?.let { outState.putParcelable("selectedName", it) }
        super.onSaveInstanceState(outState)
    }

    override fun loadDataSecured() {
        super.loadDataSecured()
        // Runs on every database emission. For example, names A (id 3) and B (id 7) with nothing
        // selected give selectedName A and map keys "3" and "7". An empty list always clears the
        // selection.
        NameRepository.namesFromDb().observe(this, Observer<List<Name>> { names ->
            this.names.clear()
            if (names.size == 0) {
                this.selectedName = null
            }
            if (selectedName == null) {
                this.selectedName = names.firstOrNull()
            }

            names.forEach {
                this.names[it.id.toString()] = it
            }

            addNamesModel()
            showData()
            loadMedicalReportData()
        })
    }

    fun loadMedicalReportData() {
        // Id -1 is passed when nothing is selected; observeOnce takes one result per call, so
        // every selection change starts a fresh load.
        InsuredCustomerRepository.loadMedicalReportForName(selectedName?.id
                ?: -1).observeOnce(this, Observer {
            medicalReportList = it
            addMedicalReportToModel()
            showData()
        })
    }


    fun addNamesModel() {
        // The picker ends up at index 0 and the header at index 1, the positions
        // addMedicalReportToModel keeps.
        model.clear()

        // Keys sort as strings, so key "10" comes before "9", and NEW comes after all numeric
        // keys.
        val namesForSpinner = TreeMap<String, Spanned>()
        this.names.forEach { name ->
            namesForSpinner[name.key] = Html.fromHtml(name.value.name ?: "")
        }
        namesForSpinner[NEW] = Html.fromHtml("Správa jmen")

        val nameWithDetail = W.namePickerWidget("Vyberte jméno", namesForSpinner)
        // With no selection the picker shows the name-management entry.
        nameWithDetail.selectedItem = selectedName?.id?.toString() ?: NEW
        nameWithDetail.delegate = this
        model.add(nameWithDetail)

        val header = W.textWidget("<b>Seznam zpráv</b>")
        header.bgColorRes = R.color.lightBlueBackground
        header.textColorRes = R.color.colorPrimary
        header.textSizePx = getDp(18f)
        model.add(header)
    }

    fun addMedicalReportToModel() {
        // Keep the name picker and the header, drop everything after them
        for (i in 2 until model.size()) {
            // The range is fixed when the loop starts, so removing index 2 runs size minus 2
            // times; for example, size 7 is trimmed to 2.
            model.remove(2)
        }

        // The empty path adds no spacer and refreshes the adapter itself through showNoData.
        if (medicalReportList.isNullOrEmpty()) {
            showNoData()
            return
        }

        medicalReportList?.forEach { medicalReport ->
            val widget = W.medicalReportWidget(medicalReport)
            widget.setOnClickListener { _ ->
                selectedName?.let { name ->
                    navigationController?.navigateToMedicalReportDetailFragment(medicalReport, name)
                }
            }

            model.add(widget)
            model.add(W.separatorWidget())
        }

        model.add(W.floatingButtonSpaceWidget())
    }

    fun showData() {
        adapter?.updateData(model)
        refreshFabButton()
    }

    fun refreshFabButton() {
        // The button stays enabled and fully opaque only while at least one name exists; otherwise
        // it is disabled and drawn at 0.25 alpha.
        val displayFab = names.size > 0
        fab?.isEnabled = displayFab
        if (displayFab) {
            fab?.alpha = 1f
        } else {
            fab?.alpha = 0.25f
        }
    }

    fun addFab(context: Context) {
        // The null check stops repeated prepare calls from adding a second button.
        if (fab == null) {
            fab = LayoutInflater.from(context).inflate(R.layout.layout_add_button, null) as AppCompatButton
            fab!!.text = "Nahrát lékařskou zprávu"
            containerCoordinatorLayout?.addView(fab)

            // The button is pinned to the bottom at full width, with 16dp margins on the left,
            // right and bottom.
            val params = fab!!.layoutParams as? CoordinatorLayout.LayoutParams
            params?.gravity = Gravity.BOTTOM
            params?.bottomMargin = DisplayUtils.dpToPx(16f).toInt()
            params?.rightMargin = DisplayUtils.dpToPx(16f).toInt()
            params?.leftMargin = DisplayUtils.dpToPx(16f).toInt()
            params?.width = CoordinatorLayout.LayoutParams.MATCH_PARENT

            fab!!.layoutParams = params
            fab!!.setOnClickListener {
                // A null report passed to the detail screen means a new report for the selected
                // name.
                selectedName?.let { name ->
                    navigationController?.navigateToMedicalReportDetailFragment(null, name)
                }
            }
            fab!!.visibility = View.VISIBLE
        }
    }

    fun showNoData() {
        val noDataWidget = W.noMedicalReportWidget()

        // With no names the placeholder gets the noNames flag and no click handler; otherwise a
        // tap starts a new report, as the bottom button does.
        if(names.size == 0){
            noDataWidget.onClickListener = null
            noDataWidget.noNames = true
        }else{
            noDataWidget.noNames = false
            noDataWidget.setOnClickListener{
                selectedName?.let { name ->
                    navigationController?.navigateToMedicalReportDetailFragment(null, name)
                }
            }
        }

        model.add(noDataWidget)
        adapter?.updateData(model)
    }
}
