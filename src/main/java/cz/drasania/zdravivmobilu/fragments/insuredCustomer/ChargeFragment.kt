/*
 * Shows an insured customer's fees for one chosen person and year as a list of widgets in model,
 * with a sort entry in the menu. loadDataSecured fetches the account and takes the entry under key
 * "0" of opravneni as the chosen person. It fills yearList with the current year and the two
 * before it, then calls loadDataForYear, which fetches that person's fees for year. The name
 * picker and year picker stay as rows 0 and 1 of model. addResponseToModel rebuilds the rows after
 * them, and sortModel rebuilds the rows from headerRows onward out of sortedListOfWidgets. Picker
 * changes and sort changes come back through changed and sortChanged, which reload or redraw the
 * rows below the pickers.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.text.Html
import android.text.Spanned
import android.view.Menu
import android.view.View
import androidx.lifecycle.Observer
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.logging.FNC_ID_CHARGES
import cz.drasania.zdravivmobilu.logging.FNC_ID_CHARGES_FOR_YEAR
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.model.Account
import cz.drasania.zdravivmobilu.network.model.AccountForCharges
import cz.drasania.zdravivmobilu.network.model.AccountKlient
import cz.drasania.zdravivmobilu.network.model.OdpovedForCharges
import cz.drasania.zdravivmobilu.network.model.Opravneni
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.ExpenseWidget
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.IYearPickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.network.vo.Status.ERROR
import cz.jalmevel.et_kutils.network.vo.Status.ERROR_CONNECTION
import cz.jalmevel.et_kutils.network.vo.Status.LOADING
import cz.jalmevel.et_kutils.network.vo.Status.SUCCESS
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import timber.log.Timber
import java.util.Calendar
import java.util.TreeMap

/**
 * Vykoná request a výsledky zobrazí.
 *
 * */
class ChargeFragment : SecuredWidgetFragment(), INamePickerWidgetDelegate, IYearPickerWidgetDelegate,
    IChargeSortDelegate {

    companion object {
        fun newInstance(): ChargeFragment {
            val fragment = ChargeFragment()
            return fragment
        }
    }

    /**
     * Called after the sort type changes. It redraws only when fee rows exist: showNoData empties
     * sortedListOfWidgets, so the no-data layout is left as it is.
     */
    override fun sortChanged() {
        if (sortedListOfWidgets.isNotEmpty()) {
            showData()
        }
    }


    // proměnné
    private var accountKlient: AccountKlient? = null
    /**
     * Fee data from the last successful year request; addResponseToModel reads its sumare and
     * vykony.
     */
    private var odpovedForCharges: OdpovedForCharges? = null
    /**
     * Chosen person, whose oprHodnota is sent with each year request. showNoData treats null here
     * as a failed account load rather than a failed fee load.
     */
    private var opravneni: Opravneni? = null
    /**
     * Chosen year as text, taken from yearList.
     */
    private var year: String? = null
    override var screenName: String? = "Poplatky"
    override var title: String? = appContext.getString(R.string.charges).toUpperCase()
    /**
     * Year strings, newest first, shown by the year picker; changed(index) maps a picker position
     * back into this list.
     */
    val yearList = ArrayList<String>()
    /**
     * Rows handed to the adapter, in order: name picker, year picker, optional totals, the fee
     * list header, then each fee followed by a separator.
     */
    val model = MyDynamicWidgetListModel()
    /**
     * Fee rows built by addResponseToModel; sortModel reorders them in place and copies them into
     * model.
     */
    private var sortedListOfWidgets = ArrayList<ExpenseWidget>()
    // Rows above the listed fees, as addResponseToModel left them
    private var headerRows = 5

    override
    fun loadDataSecured() {
        super.loadDataSecured()

        // LOADING shows the progress view; every other status hides it before the result is
        // handled.
        InsuredCustomerRepository.charges().observeOnceWhenFinished(this, Observer { resource: Resource<Account> ->
            if (resource.status == LOADING) {
                showLoading()
            } else {
                hideLoading()
            }
            if (resource.status == SUCCESS) {
                LogUtils.handleSuccessResponse(FNC_ID_CHARGES)
                // Status "1" in accountKlient marks a usable answer. Any other value shows the
                // text the server sent, or a generic error when there is none.
                if (resource.data?.accountKlient?.status == "1") {
                    resource.data?.accountKlient?.let { accountKlient ->
                        setAccountKlient(accountKlient)
                        // Only the entry under key "0" becomes the first chosen person; when it is
                        // absent, opravneni and year keep their earlier values.
                        accountKlient.opravneni?.get("0")?.let {
                            opravneni = it
                            val calendar = Calendar.getInstance()
                            val actualYear = calendar.get(Calendar.YEAR)
                            (actualYear - 2)?.let { firstBorderYear ->
                                if (actualYear >= firstBorderYear) {
                                    // For a current year Y, firstBorderYear is Y - 2, so this adds
                                    // Y, Y-1 and Y-2 in that order.
                                    for (year in actualYear downTo firstBorderYear) {
                                        yearList.add(year.toString())
                                    }
                                }
                            }
                            setYear(actualYear.toString())
                        }
                    }
                    // The pickers are built first because the later rebuilds keep rows 0 and 1 and
                    // expect them to be there.
                    addAccountToModel()
                    showData()
                    // showData above has drawn the pickers; the fees for the chosen person and
                    // year are requested next.
                    loadDataForYear()
                } else {
                    showNoData()
                    context?.showOkDialog(
                        getString(R.string.error),
                        resource.data?.accountKlient?.text ?: appContext.getString(R.string.unknown_error)
                    )
                }
            } else if (resource.status == ERROR_CONNECTION) {
                showNoData()
                context?.showNoInternetDialog()
            } else if (resource.status == ERROR) {
                LogUtils.handleParseError(resource.exception, FNC_ID_CHARGES)
                showNoData()
                context?.showUnknowErrorDialog()
            }
        })
    }

    fun loadDataForYear() {
        // The request is keyed by the chosen person's oprHodnota and the year text.
        lets(opravneni, year) { opr, year ->
            InsuredCustomerRepository.chargesForYear(opr.oprHodnota!!, year).observeOnceWhenFinished(this, Observer { resource: Resource<AccountForCharges> ->
                if (resource.status == LOADING) {
                    showLoading()
                } else {
                    hideLoading()
                }
                if (resource.status == SUCCESS) {
                    LogUtils.handleSuccessResponse(FNC_ID_CHARGES_FOR_YEAR)
                    // Same status rule as the account load: only "1" is treated as data.
                    if (resource.data?.accountKlient?.status == "1") {
                        resource.data?.let { accountForCharges ->
                            setOdpovedForCharges(accountForCharges.odpovedForCharges)
                            // The fee rows are rebuilt before showData, which sorts them and
                            // places them below the header.
                            addResponseToModel()
                            showData()
                        }
                    } else {
                        showNoData()
                        context?.showOkDialog(
                            getString(R.string.error),
                            resource.data?.accountKlient?.text ?: appContext.getString(R.string.unknown_error)
                        )
                    }
                } else if (resource.status == ERROR_CONNECTION) {
                    showNoData()
                    context?.showNoInternetDialog()
                } else if (resource.status == ERROR) {
                    LogUtils.handleParseError(resource.exception, FNC_ID_CHARGES_FOR_YEAR)
                    showNoData()
                    context?.showUnknowErrorDialog()
                }
            })
        }
    }

    /**
     * Clears the whole model and adds the two pickers as rows 0 and 1; when accountKlient is null
     * the model is left empty.
     */
    fun addAccountToModel() {
        model.clear()
        accountKlient?.let { accountKlient ->
            var selectedPersonIndex: String? = null
            // selectedPersonIndex is the position, as text, of the person whose oprHodnota matches
            // the chosen one, counted in the map's iteration order. On several matches the last
            // wins; with none it stays null.
            accountKlient.opravneni?.values?.forEachIndexed { index, opravneni ->
                if (opravneni.oprHodnota == this.opravneni?.oprHodnota) {
                    selectedPersonIndex = index.toString()
                }
            }

            // Labels are keyed by the map keys, which changed(key) later uses to look the person
            // up; TreeMap orders them by key text.
            val stringList = TreeMap<String, Spanned>()
            accountKlient.opravneni?.forEach { item ->
                val name = "<b>${item.value.oprJmeno}</b> (${item.value.oprHodnota})"
                stringList.put(item.key, Html.fromHtml(name))
            }

            model.add(
                W.namePickerWidget(
                    getString(R.string.choose_person),
                    stringList
                ).apply {
                    delegate = this@ChargeFragment
                    selectedItem = selectedPersonIndex
                }
            )

            model.add(
                W.yearPickerWidget(
                    yearList
                ).apply {
                    delegate = this@ChargeFragment
                    paddingTopPx = 0
                }
            )
        }

    }

    /**
     * Rebuilds everything below the two pickers from odpovedForCharges and fills
     * sortedListOfWidgets. Adding the fee rows to model is left to sortModel.
     */
    fun addResponseToModel() {
        sortedListOfWidgets.clear()
        // The range is fixed before the loop starts, so it runs size - 2 times and each pass
        // removes whatever now sits at index 2. With 7 rows, 5 removals leave only the pickers.
        for (i in 2 until model.size()) {
            model.remove(2)
        }

        // Totals appear only when sumare has an entry under key "0".
        odpovedForCharges?.sumare?.get("0")?.let { sumar ->
            var sum: String
            try {
                // Any failure in parsing or formatting, such as text that is not a number, shows
                // "- Kč" instead of the amount.
                sum = FormatterUtils.numberFomat.format(sumar.kc_spoluucast_suma?.toDouble()) + " Kč"
            } catch (e: Exception) {
                Timber.v(e)
                sum = "- Kč"
            }
            model.add(W.moneyWidget("Celkem uhrazeno:", sum))
            try {
                sum = FormatterUtils.numberFomat.format(sumar.kc_zapoct_suma?.toDouble()) + " Kč"
            } catch (e: Exception) {
                Timber.v(e)
                sum = "- Kč"
            }
            model.add(W.moneyWidget("Celkem započteno:", sum))
        }
        model.add(
            W.textWidget(
                "<b>Seznam poplatků</b>"
            ).apply {
                bgColorRes = R.color.lightBlueBackground
                textColorRes = R.color.colorPrimary
                textSizePx = 18f.dp
            }
        )
        // With totals this gives 5 (pickers, two totals, header); without them, 3.
        headerRows = model.size()


        odpovedForCharges?.vykony?.let { vykony ->
            vykony.values.toMutableList().forEach { vykon ->
                var cost: Double? = null
                try {
                    // A cost that cannot be parsed stays null. Kotlin's sortBy puts null keys
                    // first and sortByDescending puts them last.
                    cost = vykon.kc_spoluucast?.toDouble()
                } catch (e: Exception) {
                }
                W.expenseWidget().apply {
                    dateText = vykon.datum
                    try {
                        // date is parsed from datum with requestFormat and is what date sorting
                        // uses; it stays unset when parsing fails, while dateText keeps the raw
                        // text.
                        date = FormatterUtils.requestFormat.parse(vykon.datum)
                    } catch (e: Exception) {
                    }
                    locationName = vykon.nazev
                    operationName = vykon.popis
                    operationNameLabel = "Poplatek:"
                    this.cost = cost
                }.also {
                    sortedListOfWidgets.add(it)
                }
            }
        }


    }

    /**
     * Sorts sortedListOfWidgets in place by the stored sort type, then lays the widgets out from
     * headerRows onward, each followed by a separator.
     */
    fun sortModel() {
        when (ConfigUtils.chargeSortType) {
            ChargeSortDialogFragment.ChargeSortType.CHARGE_DESCRIPTION_ASC -> {
                // Text keys compare with String.compareTo, so the order follows character codes
                // and capitals come before lower-case letters.
                sortedListOfWidgets.sortBy {
                    it.operationName
                }
            }
            ChargeSortDialogFragment.ChargeSortType.CHARGE_DESCRIPTION_DSC -> {
                sortedListOfWidgets.sortByDescending {
                    it.operationName
                }
            }
            ChargeSortDialogFragment.ChargeSortType.LOCATION_NAME_ASC -> {
                sortedListOfWidgets.sortBy {
                    it.locationName
                }
            }
            ChargeSortDialogFragment.ChargeSortType.LOCATION_NAME_DSC -> {
                sortedListOfWidgets.sortByDescending {
                    it.locationName
                }
            }
            ChargeSortDialogFragment.ChargeSortType.DATE_ASC -> {
                sortedListOfWidgets.sortBy {
                    it.date
                }
            }
            ChargeSortDialogFragment.ChargeSortType.DATE_DSC -> {
                sortedListOfWidgets.sortByDescending {
                    it.date
                }
            }
            ChargeSortDialogFragment.ChargeSortType.COST_ASC -> {
                sortedListOfWidgets.sortBy {
                    it.cost
                }
            }
            ChargeSortDialogFragment.ChargeSortType.COST_DSC -> {
                sortedListOfWidgets.sortByDescending {
                    it.cost
                }
            }
        }
        // Removes everything after the header rows (pickers, the two totals when given, header)
        // before adding the rows again, so repeated sorts do not duplicate them.
        for (i in headerRows until model.size()) {
            model.remove(headerRows)
        }
        sortedListOfWidgets.forEach {
            model.add(it)
            model.add(W.separatorWidget())
        }

    }

    fun showData() {
        // Every redraw goes through sortModel, so the stored sort type applies after each load and
        // each sort change.
        sortModel()
        adapter?.updateData(model)
    }


    fun showNoData() {
        // Clearing the fee rows stops sortChanged from redrawing over this layout.
        sortedListOfWidgets.clear()
        // With no chosen person, the whole screen becomes a no-data row that retries the account
        // load. Otherwise the pickers stay, and the retry asks only for the year's fees.
        if (opravneni == null) {
            // no accounts
            model.clear()
            model.add(W.noDataWidget().apply {
                onClickListener = View.OnClickListener {
                    loadDataSecured()
                }
            })
        } else {
            // no charges
            for (i in 2 until model.size()) {
                model.remove(2)
            }

            model.add(
                W.textWidget(
                    "<b>Seznam poplatků</b>"
                ).apply {
                    bgColorRes = R.color.lightBlueBackground
                    textColorRes = R.color.colorPrimary
                    textSizePx = 18f.dp
                }
            )
            model.add(W.noDataWidget().apply {
                onClickListener = View.OnClickListener {
                    loadDataForYear()
                }
            })
        }
        adapter?.updateData(model)
    }

    // IYearPickerWidgetDelegate, INamePickerWidgetDelegate

    override fun changed(index: Int) {
        // Year picker callback: index is a position in yearList, and fees are reloaded for that
        // year and the current person.
        year = yearList[index]
        loadDataForYear()
    }


    override fun changed(key: String) {
        // Name picker callback: key is one of the label keys built in addAccountToModel; a key
        // missing from accountKlient's map sets opravneni to null.
        opravneni = accountKlient?.opravneni?.get(key)
        loadDataForYear()
    }


    override fun handleMenuItems(menu: Menu) {
        // The sort item opens the sort dialog and passes this fragment, which implements
        // IChargeSortDelegate through sortChanged.
        etmenu.createMenuItem(menu, getString(R.string.sort), R.drawable.ic_razeni_oba_smery, {
            navigationController?.navigateToSortChargeDialogFragment(this)
        })
    }


    /**
     * Plain accessors. The load callbacks write through setAccountKlient, setYear and
     * setOdpovedForCharges, while the pickers assign opravneni and year directly.
     */
    fun getAccountKlient(): AccountKlient? {
        return accountKlient
    }

    fun setAccountKlient(accountKlient: AccountKlient?) {
        this.accountKlient = accountKlient
    }

    fun getOpravneni(): Opravneni? {
        return opravneni
    }

    fun setOpravneni(opravneni: Opravneni?) {
        this.opravneni = opravneni
    }

    fun getYear(): String? {
        return year
    }

    fun setYear(year: String?) {
        this.year = year
    }

    fun getOdpovedForCharges(): OdpovedForCharges? {
        return odpovedForCharges
    }

    fun setOdpovedForCharges(odpovedForCharges: OdpovedForCharges?) {
        this.odpovedForCharges = odpovedForCharges
    }

    fun getSortedListOfWidgets(): ArrayList<ExpenseWidget> {
        return sortedListOfWidgets
    }

    fun setSortedListOfWidgets(sortedListOfWidgets: ArrayList<ExpenseWidget>) {
        this.sortedListOfWidgets = sortedListOfWidgets
    }


}
