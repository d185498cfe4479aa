/*
 * Shows a health-care account as a list of widget rows. loadDataSecured fetches the account, picks
 * the permission under key "0" and a two-year date range, and draws the person picker and info
 * text; it then calls loadDataForKlient to fetch that person's expenses. Both requests treat a
 * payload status other than "1", connection errors and parse errors alike, falling back to
 * showNoData. addResponseToModel appends the total and the list header and fills
 * sortedListOfWidgets, and sortModel orders those expenses and rebuilds every row after
 * headerRows. All these methods share model, whose first two rows are the picker and the info
 * text.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.text.Html
import android.text.Spanned
import android.view.Menu
import androidx.lifecycle.Observer
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.logging.FNC_ID_ACCOUNT
import cz.drasania.zdravivmobilu.logging.FNC_ID_ACCOUNT_FOR_CLIENT
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.model.AccountKlient
import cz.drasania.zdravivmobilu.network.model.OdpovedForClient
import cz.drasania.zdravivmobilu.network.model.Opravneni
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.widgets.ExpenseWidget
import cz.drasania.zdravivmobilu.widgets.IDatePickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import timber.log.Timber
import java.util.Calendar
import java.util.TreeMap

/**
 * Acts as delegate for the person picker and for the sort choice, so a new selection arrives in
 * changed(key) and a new order in sortChanged.
 */
class AccountFragment : SecuredWidgetFragment(), INamePickerWidgetDelegate, IDatePickerWidgetDelegate, IAccountSortDelegate {

   override var title: String? = appContext.getString(R.string.personal_account).toUpperCase()
   override var screenName: String? = "Osobní účet"

   companion object {
      fun newInstance(): AccountFragment {
         val f = AccountFragment()
         return f
      }
   }
   /**
    * Rows handed to the adapter: the person picker, the info text, the optional total, the list
    * header, then the expense rows.
    */
   val model = MyDynamicWidgetListModel()
   var accountKlient: AccountKlient? = null
   var calendarFrom: Calendar? = null
   var calendarTo: Calendar? = null
   var odpovedForClient: OdpovedForClient? = null
   var opravneni: Opravneni? = null
   /**
    * Expense widgets of the latest response, kept apart from model so a new sort order can re-add
    * them without another request; showNoData and addResponseToModel empty it.
    */
   var sortedListOfWidgets = ArrayList<ExpenseWidget>()
   // Rows above the listed expenses, as addResponseToModel left them
   private var headerRows = 4

   override fun clickedPicker(key: String) {
      super<INamePickerWidgetDelegate>.clickedPicker(key)
   }

   override fun changed(calendareFrom: Calendar, calendarTo: Calendar) {

   }

   override fun changed(key: String) {
      // The key comes from the picker's map, which is built from the same keys as
      // accountKlient.opravneni, so the lookup finds the chosen person.
      opravneni = accountKlient?.opravneni?.get(key)
      loadDataForKlient()
   }

   /**
    * Requests expenses for the selected permission's oprHodnota between calendarFrom and
    * calendarTo; all three are dereferenced with !!, so loadDataSecured must have assigned them
    * first.
    */
   fun loadDataForKlient() {
      lets(opravneni, calendarFrom, calendarTo) { opr, from, to ->
         InsuredCustomerRepository
            .accountForKlient(opr.oprHodnota!!, calendarFrom!!.time, calendarTo!!.time)
            .observeOnceWhenFinished(this, Observer {
               // Any status other than LOADING hides the spinner, including a null resource.
               if (it?.status == Status.LOADING) {
                  showLoading()
               } else {
                  hideLoading()
               }

               if (it?.status == Status.SUCCESS) {
                  LogUtils.handleSuccessResponse(FNC_ID_ACCOUNT_FOR_CLIENT)
                  // A payload status other than "1", or a missing one, counts as failure: the
                  // expense area becomes a retry row and the server's text is shown, or the
                  // generic message if there is none.
                  if (it.data?.accountKlient?.status != "1") {
                     showNoData()
                     context?.apply {
                        showOkDialog(
                            this@AccountFragment.getString(R.string.error),
                            it.data?.accountKlient?.text ?: this@AccountFragment.appContext.getString(R.string.unknown_error)
                        )
                     }
                  } else {
                     it.data?.apply {
                        // Inside apply the unqualified name is the response's property, so this
                        // copies it into the fragment before the model is rebuilt from it.
                        this@AccountFragment.odpovedForClient = odpovedForClient
                        addResponseToModel()
                        showData()
                     }
                  }
               } else if (it?.status == Status.ERROR_CONNECTION) {
                  // Connection failures and parse errors both end with a retry row; they differ
                  // only in the dialog shown and in parse errors being logged.
                  showNoData()
                  context?.apply {
                     this.showNoInternetDialog()
                  }
               } else if (it?.status == Status.ERROR) {
                  LogUtils.handleParseError(it.exception, FNC_ID_ACCOUNT_FOR_CLIENT)
                  showNoData()
                  context?.apply {
                     this.showUnknowErrorDialog()
                  }
               }
            })

      }
   }

   /**
    * Runs the account request first and starts the per-person request only after a successful
    * status, so the two loads happen in sequence.
    */
   override fun loadDataSecured() {
      super.loadDataSecured()
      InsuredCustomerRepository
         .account()
         .observeOnceWhenFinished(this, Observer {
            if (it?.status == Status.LOADING) {
               showLoading()
            } else {
               hideLoading()
            }

            if (it?.status == Status.SUCCESS) {
               LogUtils.handleSuccessResponse(FNC_ID_ACCOUNT)
               if (it.data?.accountKlient?.status != "1") {
                  showNoData()
                  context?.apply {
                     showOkDialog(
                        this@AccountFragment.getString(R.string.error),
                        it.data?.accountKlient?.text ?: this@AccountFragment.appContext.getString(R.string.unknown_error)
                     )
                  }
               } else {
                  it.data?.apply {
                     this@AccountFragment.accountKlient = accountKlient
                     // The entry under key "0" becomes the default selection, and the date range
                     // is set only in that case.
                     accountKlient?.opravneni?.get("0")?.let {
                        opravneni = it
                        calendarTo = Calendar.getInstance()
                        // Both calendars start at the current moment; set() then changes only the
                        // year, month and day of calendarFrom, so year Y becomes Y-2 with the same
                        // month, day and time of day.
                        calendarFrom = Calendar.getInstance()
                        // Range covers the last two years
                        calendarFrom?.apply {
                           set(calendarTo!![Calendar.YEAR] - 2, calendarTo!![Calendar.MONTH], calendarTo!![Calendar.DAY_OF_MONTH])
                        }
                     }
                     // The picker and info text are shown before the expenses arrive;
                     // loadDataForKlient then replaces everything after them.
                     addAccountToModel()
                     showData()
                     loadDataForKlient()
                  }
               }
            } else if (it?.status == Status.ERROR_CONNECTION) {
               showNoData()
               context?.apply {
                  this.showNoInternetDialog()
               }
            } else if (it?.status == Status.ERROR) {
               LogUtils.handleParseError(it.exception, FNC_ID_ACCOUNT)
               showNoData()
               context?.apply {
                  this.showUnknowErrorDialog()
               }
            }
         })
   }

   /**
    * Re-sorting is skipped when no expenses are listed, so a no-data screen stays as it is.
    */
   override fun sortChanged() {
      if (sortedListOfWidgets.isNotEmpty()) {
         showData()
      }
   }

   /**
    * With no selected permission, the whole list becomes one retry row that reloads the account.
    * Otherwise the picker and info text stay, and a header plus a retry row for the person's
    * expenses follow. headerRows is not changed here.
    */
   fun showNoData() {
      sortedListOfWidgets.clear()
      if (opravneni == null) {
         model.clear()
         val widget = W.noDataWidget()
         widget.setOnClickListener { loadDataSecured() }

         model.add(
            widget
         )
      } else {
         // Keep the person picker and the info text
         for (i in 2 until model.size()) {
            // The range is fixed when the loop starts, so index 2 is removed size()-2 times; with
            // 6 rows that is 4 removals, leaving 2.
            model.remove(2)
         }

         val tw = W.textWidget("<b>Seznam výkonů</b>")
         tw.bgColorRes = R.color.lightBlueBackground
         tw.textColorRes = R.color.colorPrimary
         tw.textSizePx = getDp(18.0f)
         model.add(tw)

         val widget = W.noDataWidget()
         widget.setOnClickListener { loadDataForKlient() }

         model.add(
            widget
         )
      }

      adapter?.updateData(model)
   }

   /**
    * Rebuilds the model from scratch with the person picker and the fixed info text; expense rows
    * come later from addResponseToModel and sortModel.
    */
   fun addAccountToModel() {
      model.clear()

      accountKlient?.apply {
         var selectedItem: String? = null
         // Within apply, opravneni is the account's permission map. The selected item is the
         // position, as a string, of the entry whose oprHodnota equals the fragment's selection;
         // the last match wins, and it stays null if nothing matches.
         opravneni?.let {
            it.values.forEachIndexed { i, item ->
               if (item.oprHodnota == this@AccountFragment.opravneni?.oprHodnota) {
                  selectedItem = i.toString()
               }
            }
         }

         // TreeMap orders the picker entries by key string, so key "10" sorts before "2".
         val tm = TreeMap<String, Spanned>()
         accountKlient!!.opravneni?.forEach { (key, opr) ->
            tm[key] = Html.fromHtml("<b>${opr.oprJmeno}</b> (${opr.oprHodnota})")
         }

         val npw = W.namePickerWidget(getString(R.string.choose_person), tm)
         npw.delegate = this@AccountFragment
         npw.selectedItem = selectedItem
         model.add(npw)

         val tw = W.textWidget("Osobní účet je zobrazen za posledních 24 měsíců od aktuálního data.")
         tw.bgColorRes = R.color.blueBackground
         tw.paddingTopPx = 0
         model.add(tw)
      }
   }

   /**
    * Rebuilds the rows after the first two from odpovedForClient: the optional total under sumare
    * key "0", then the list header. Expense widgets go only into sortedListOfWidgets and reach the
    * model through sortModel.
    */
   fun addResponseToModel() {
      sortedListOfWidgets.clear()
      // Keep the person picker and the info text
      for (i in 2 until model.size()) {
         model.remove(2)
      }

      odpovedForClient?.apply {
         sumare?.get("0")?.let {
            // This placeholder stays when the amount cannot be converted or formatted.
            var sumaStr = "- Kč"
            try {
               sumaStr = "${FormatterUtils.numberFomat.format(it.suma?.toDouble())} Kč"
            } catch (e: Exception) {
               Timber.v(e)
            }

            model.add(
               W.moneyWidget("Čerpaná péče:", sumaStr)
            )
         }

         // A kcPece that is not a number leaves cost null. An unparsable datum leaves date as the
         // widget created it, while dateText still shows the raw string.
         vykony?.values?.forEach {
            var kc: Double? = null
            try {
               kc = it.kcPece?.toDouble()
            } catch (e: Exception) {

            }
            val w = W.expenseWidget()
            w.dateText = it.datum

            try {
               w.date = FormatterUtils.requestFormat.parse(it.datum)
            } catch (xe: Exception) {

            }
            w.locationName = it.nazev
            w.operationName = it.popis
            w.cost = kc

            sortedListOfWidgets.add(w)
         }
      }

      val tw = W.textWidget("<b>Seznam výkonů</b>")
      tw.bgColorRes = R.color.lightBlueBackground
      tw.textColorRes = R.color.colorPrimary
      tw.textSizePx = getDp(18.0f)
      model.add(tw)
      // Records 4 rows when the total was added and 3 otherwise, so sortModel knows where the
      // expenses begin.
      headerRows = model.size()
   }

   fun showData() {
      sortModel()
      adapter?.updateData(model)
   }

   fun sortModel() {
      // Kotlin's sortBy puts null keys first, so ascending orders list widgets with a null cost,
      // date or name first and descending orders list them last. An unmatched sort type keeps the
      // current order.
      when (ConfigUtils.accountSortType) {
         AcountSortDialogFragment.AccountSortType.OPERATION_NAME_ASC ->
            sortedListOfWidgets.sortBy { it.operationName }
         AcountSortDialogFragment.AccountSortType.OPERATION_NAME_DSC ->
            sortedListOfWidgets.sortByDescending { it.operationName }
         AcountSortDialogFragment.AccountSortType.LOCATION_NAME_ASC ->
            sortedListOfWidgets.sortBy { it.locationName }
         AcountSortDialogFragment.AccountSortType.LOCATION_NAME_DSC ->
            sortedListOfWidgets.sortByDescending { it.locationName }
         AcountSortDialogFragment.AccountSortType.DATE_ASC ->
            sortedListOfWidgets.sortBy { it.date }
         AcountSortDialogFragment.AccountSortType.DATE_DSC ->
            sortedListOfWidgets.sortByDescending { it.date }
         AcountSortDialogFragment.AccountSortType.COST_ASC ->
            sortedListOfWidgets.sortBy { it.cost }
         AcountSortDialogFragment.AccountSortType.COST_DSC ->
            sortedListOfWidgets.sortByDescending { it.cost }
         else -> {
         }
      }

      // Drop the previously listed expenses, keep the header rows
      for (i in headerRows until model.size()) {
         // The header rows built by addAccountToModel and addResponseToModel (four, or three
         // without the total) are kept and everything after them is rebuilt from
         // sortedListOfWidgets. Each pass removes whatever has shifted into the first expense slot.
         model.remove(headerRows)
      }

      // Each expense is followed by a separator, so n expenses add 2n rows.
      sortedListOfWidgets.forEach {
         model.add(it)
         model.add(W.separatorWidget())
      }
   }

   override fun handleMenuItems(menu: Menu) {
      // The sort entry opens the filter dialog and passes this fragment along with it.
      etmenu.createMenuItem(menu, getString(R.string.sort), R.drawable.ic_razeni_oba_smery, {
         navigationController?.navigateToFilterAccountDialogFragment(this)
      })
   }
}
