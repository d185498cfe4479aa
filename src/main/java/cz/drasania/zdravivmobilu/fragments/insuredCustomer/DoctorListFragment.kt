/*
 * Lists the doctors of an insured person picked from the persons returned by
 * InsuredCustomerRepository.doctors(). A successful response fills the pojisteneci map, selects a
 * person and builds one shared model. The person picker sits at index 0 and a header at index 1,
 * and the selected person's doctors and separators follow. Picking another person through changed
 * rebuilds only the rows from index 2 on. Failures replace the model with a no-data widget that
 * retries the load when clicked.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.text.Html
import android.text.Spanned

import androidx.lifecycle.Observer

import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.MainActivity
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.logging.FNC_ID_DOCTORS
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.model.PojistenecForLekari
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

import java.util.TreeMap

class DoctorListFragment : SecuredWidgetFragment(), INamePickerWidgetDelegate {

    override var title: String? = appContext.getString(R.string.doctor_list).toUpperCase()
    override var screenName: String? = "Seznam lékařů"

    companion object {
        fun newInstance(): DoctorListFragment {
            return DoctorListFragment()
        }
    }

    var pojistenec: PojistenecForLekari? = null
    var pojisteneci: Map<String, PojistenecForLekari>? = null

    val model = MyDynamicWidgetListModel()

    /**
     * When fetch is false this returns without touching the model or the adapter. Otherwise the
     * LOADING status shows the progress indicator and any other status hides it.
     */
    fun loadDataSecured(fetch: Boolean) {
        if (!fetch)
            return

        InsuredCustomerRepository.doctors().observeOnceWhenFinished(this, Observer {
            if (it.status == Status.LOADING)
                showLoading()
            else
                hideLoading()

            when (it.status) {
                Status.SUCCESS -> {
                    LogUtils.handleSuccessResponse(FNC_ID_DOCTORS)

                    // Any klient status other than "1" counts as a failure, including missing
                    // data. The dialog shows the server's text, or the generic unknown-error
                    // message when none was sent.
                    if (it.data?.klient?.status != "1") {
                        showNoData()
                        this.context?.let { context ->
                            context.showOkDialog(getString(R.string.error), it.data?.klient?.text ?: appContext.getString(R.string.unknown_error))
                        }
                    } else {
                        it.data?.let {
                            pojisteneci = it.pojisteneci
                            // The person under key "0" is selected by default. If the map has no
                            // such key, the earlier selection is kept.
                            this.pojistenec = pojisteneci?.get("0") ?: this.pojistenec
                            addAccountToModel()
                            addDoctorsToModel()
                            showData()
                        }
                    }
                }
                Status.ERROR_CONNECTION -> {
                    showNoData()
                    this.context?.let { it.showNoInternetDialog() }
                }
                Status.ERROR -> {
                    LogUtils.handleParseError(it.exception, FNC_ID_DOCTORS)
                    showNoData()
                    this.context?.let { it.showUnknowErrorDialog() }
                }
                else -> {}
            }
        })
    }

    override fun loadDataSecured() {
        super.loadDataSecured()

        // The fetch runs only while no persons have been loaded, so later calls reuse the cached
        // map.
        this.loadDataSecured(this.pojisteneci == null)
    }

    /**
     * A key that is missing from the map gives a null person, so the doctor rows are removed and
     * none are added.
     */
    override fun changed(key: String) {
        this.pojistenec = pojisteneci?.get(key)
        addDoctorsToModel()
        showData()
    }

    fun addAccountToModel() {
        model.clear()

        this.pojisteneci?.let {
            // index of the last person whose birth number matches the selected one
            var choosenKey: String? = null
            it.values.forEachIndexed { index, item ->
                if (item.rc == this.pojistenec?.rc) choosenKey = index.toString()
            }

            // The TreeMap orders the picker entries by key as a string, so "10" sorts before "2".
            val items = TreeMap<String, Spanned>()
            it.forEach {
                items[it.key] = Html.fromHtml("<b>${it.value.jmeno} ${it.value.prijmeni}</b> (${it.value.rc})")
            }

            val personPicker = W.namePickerWidget(getString(R.string.choose_person), items)
            personPicker.delegate = this@DoctorListFragment
            // When no person's rc matches, choosenKey stays null and no item is preselected.
            personPicker.selectedItem = choosenKey

            model.add(personPicker)

            // This header must stay at index 1, because addDoctorsToModel keeps indices 0 and 1.
            model.add(W.textWidget("<b>${appContext.getString(R.string.doctor_list)}</b>").apply {
                bgColorRes = R.color.lightBlueBackground
                textColorRes = R.color.colorPrimary
                textSizePx = getDp(18f)
            })
        }
    }

    fun addDoctorsToModel() {
        // keep the person picker and the header, drop the previous doctors
        val size = model.size()
        // Removal runs from the end so that the indices still to be removed stay valid. For
        // example, size 6 removes 5, 4, 3 and 2, and a size of 2 or less removes nothing.
        for (i in (size - 1) downTo 2) model.remove(i)

        // Each doctor adds two rows: its widget and then a separator.
        this.pojistenec?.lekari?.lekar?.forEach { entry ->
            model.add(W.doctorWidget(entry.value).apply {
                // Navigation happens only when the hosting context is a MainActivity.
                setOnClickListener {
                    (this@DoctorListFragment.context as? MainActivity)?.navigationController?.navigateToDoctorDetailFragment(entry.value)
                }
            })
            model.add(W.separatorWidget())
        }
    }

    fun showNoData() {
        model.clear()

        // The retry goes through the no-argument override, which fetches only while pojisteneci is
        // still null.
        model.add(W.noDataWidget().apply { setOnClickListener { loadDataSecured()} })
        adapter?.updateData(model)
    }

    /**
     * Pushes the current model as it is, without rebuilding any rows.
     */
    fun showData() {
        adapter?.updateData(model)
    }
}
