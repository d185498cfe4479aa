/*
 * Shows each insured person's preventive-program requests as a widget list, with a button to add a
 * new request. loadDataSecured fetches the data; on success it stores the people map and selects
 * one, either by the RC argument or by key "0". It then puts a name picker at index 0 of model and
 * adds request rows after it. Choosing a name calls changed, which swaps pojistenec and rebuilds
 * only the rows after index 0. showData and showNoData hand model to adapter and decide whether
 * the add button is visible.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer

import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.logging.FNC_ID_PREVENTIVE_PROGRAM
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.model.PojistenecForPreventiveProgram
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

import java.util.TreeMap

class PreventiveProgramFragment : SecuredWidgetFragment(), INamePickerWidgetDelegate {

    companion object {
        /**
         * RC is stored in arguments only when given; loadDataSecured reads it back to preselect
         * the matching person.
         */
        fun newInstance(rc: String? = null) = PreventiveProgramFragment().apply {
            val b = Bundle()
            if(rc != null) b.putString(RC, rc)
            arguments = b
        }

        const val RC = "RC"
    }

    override var screenName: String? = "Proplácení preventivních programů"
    override var title: String? = appContext.getString(R.string.payment_of_preventive_programs).toUpperCase()

    val model = MyDynamicWidgetListModel()
    var fab: AppCompatButton? = null

    /**
     * pojisteneci maps response keys to people, and pojistenec is the currently selected entry,
     * which both the request rows and the add button read.
     */
    var pojisteneci: Map<String, PojistenecForPreventiveProgram>? = null
    var pojistenec: PojistenecForPreventiveProgram? = null

    override fun clickedPicker(key: String) {
        super<INamePickerWidgetDelegate>.clickedPicker(key)
    }

    /**
     * A key missing from the map leaves pojistenec null, so only the picker stays in the list, yet
     * the add button is still shown.
     */
    override fun changed(key: String) {
        this.pojistenec = pojisteneci?.get(key)
        addItemToModel()
        showData()
    }

    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)
        context?.let { c ->
            addFab(c)
        }
    }

    override fun loadDataSecured() {
        super.loadDataSecured()
        InsuredCustomerRepository
            .preventiveProgram()
            .observeOnceWhenFinished(this, Observer {
                // Every non-loading status hides the loading indicator before its own branch runs.
                if (it.status == Status.LOADING) {
                    showLoading()
                } else {
                    hideLoading()
                }

                if (it.status == Status.SUCCESS) {
                    LogUtils.handleSuccessResponse(FNC_ID_PREVENTIVE_PROGRAM)
                    // A null data or baseKlient also gives a status other than "1", so that case
                    // ends in the error dialog with the unknown-error text.
                    if(it.data?.baseKlient?.status != "1") {
                        showNoData()
                        context?.let { c ->
                            c.showOkDialog(getString(R.string.error),it.data?.baseKlient?.text ?: appContext.getString(R.string.unknown_error))
                        }
                    } else {
                        it.data?.let {
                            pojisteneci = it.proplaceni?.pojisteneci

                            // Preselect the insured person passed in the arguments
                            arguments?.getString(RC)?.let {
                                // pojistenec is not reset first, so a reload without RC, or with
                                // an unmatched RC, keeps an earlier selection unless key "0" is
                                // absent.
                                pojistenec = pojisteneci?.values?.firstOrNull { p -> p.rc == it }
                            }

                            if(pojistenec == null) {
                                pojisteneci?.get("0")?.let {
                                    pojistenec = it
                                }
                            }

                            // The picker must be added before the rows, because addItemToModel
                            // keeps index 0 and rebuilds everything after it.
                            addAccountToModel()
                            addItemToModel()
                            showData()
                        }
                    }
                } else if (it.status == Status.ERROR_CONNECTION) {
                    showNoData()
                    context?.showNoInternetDialog()
                } else if (it.status == Status.ERROR) {
                    LogUtils.handleParseError(it.exception, FNC_ID_PREVENTIVE_PROGRAM)
                    showNoData()
                    context?.showUnknowErrorDialog()
                }
        })
    }

    fun showNoData() {
        fab?.visibility = View.GONE
        model.clear()
        val noData = W.noDataWidget()
        noData.onClickListener = object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The retry click calls loadDataSecured directly, so it skips the authorization
                // check done in loadData.
                loadDataSecured()
            }
        }
        model.add(noData)
        adapter?.updateData(model)
    }

    fun addAccountToModel() {
        model.clear()

        pojisteneci?.let { p ->
            var selectedPerson: String? = null
            p.values.forEachIndexed { index, item ->
                if(item.rc == pojistenec?.rc) selectedPerson = index.toString()
            }

            // TreeMap orders the picker entries by their string keys, so "10" sorts before "2".
            val pojistenciNames: TreeMap<String, Spanned> = TreeMap()

            p.forEach { (k, v) ->
                pojistenciNames.put(k, Html.fromHtml("<b>${v.jmeno}</b> (${v.rc})"))
            }

            val namePickerWidget = W.namePickerWidget("", pojistenciNames)
            // With this fragment as delegate, a chosen key comes back through changed.
            namePickerWidget.delegate = this
            namePickerWidget.selectedItem = selectedPerson

            model.add(namePickerWidget)
        }
    }

    fun addItemToModel() {
        // Keep the name picker at index 0
        val size = model.size()
        // Removing index 1 size−1 times leaves only index 0; for example, size 5 takes four
        // removals and ends at size 1. An empty model runs no removals.
        for (i in 1 until size) {
            model.remove(1)
        }

        pojistenec?.let { p ->
            p.pozadavky?.let {
                it.pozadavek?.let {
                    // Each request adds a widget and then a separator, so n requests give 2n rows
                    // after the picker.
                    it.values.forEach {
                        model.add(W.preventiveProgramWidget(it))
                        model.add(W.separatorWidget())
                    }
                }
            }
        }
    }

    fun addFab(context: Context) {
        // The guard ensures only one button is ever added, even if prepare runs again.
        if (fab == null) {
            fab = LayoutInflater.from(context).inflate(R.layout.layout_add_button, null) as AppCompatButton
            fab?.text = "Přidat požadavek"

            containerCoordinatorLayout?.addView(fab)
            // The layout params come from the container the button was just added to, which is why
            // addView must come first.
            val params = fab?.layoutParams as? CoordinatorLayout.LayoutParams
            params?.apply {
                gravity = Gravity.BOTTOM
                bottomMargin = DisplayUtils.dpToPx(16f).toInt()
                rightMargin = DisplayUtils.dpToPx(16f).toInt()
                leftMargin = DisplayUtils.dpToPx(16f).toInt()
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            fab?.layoutParams = params

            fab?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The navigation uses the rc and programy of whichever person is selected at
                    // click time.
                    lets(pojistenec?.rc, pojistenec?.programy) { rc, programy ->
                        navigationController?.navigateToPreventiveProgramRequesFragment(rc, programy)
                    }
                }
            })

            // The button starts hidden and becomes visible only through showData.
            fab?.visibility = View.GONE
        }
    }

    fun showData() {
        fab?.visibility = View.VISIBLE
        adapter?.updateData(model)
    }

}
