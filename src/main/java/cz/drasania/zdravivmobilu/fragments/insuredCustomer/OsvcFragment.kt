/*
 * Loads this screen's records from InsuredCustomerRepository and turns them into a widget list
 * that the adapter renders. When loading finishes, the response's map of records is stored. The
 * record under key "0" becomes the current one. addOSVCToModel then rebuilds the model with a name
 * picker at index 0, and addItemsToModel appends the current record's rows after it. Picking a
 * name calls changed, which swaps the current record and rebuilds everything after the picker. Any
 * failure replaces the whole list with a tappable retry widget.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.text.Html
import android.text.Spanned
import androidx.lifecycle.Observer
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.logging.FNC_ID_OSVC
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.model.Osvc
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import timber.log.Timber
import java.util.Locale
import java.util.TreeMap
import kotlin.math.roundToInt

class OsvcFragment : SecuredWidgetFragment(), INamePickerWidgetDelegate {

    override var screenName: String? = "Informace OSVČ"
    override var title: String? = appContext.getString(R.string.OSVC_information).uppercase(Locale.getDefault())

    /**
     * Shared list that all builders write to. Once data has loaded, index 0 holds the name picker
     * and every later entry belongs to the current record.
     */
    val model = MyDynamicWidgetListModel()

    var osvc: Osvc? = null
    var osvcMap: Map<String, Osvc>? = null

    /**
     * Only forwards to the superclass.
     */
    override fun clickedPicker(key: String) {
        super.clickedPicker(key)
    }

    /**
     * The key comes from the picker map built in addOSVCToModel. An unknown key sets osvc to null,
     * so only the picker stays visible.
     */
    override fun changed(key: String) {
        osvc = osvcMap?.get(key)
        addItemsToModel()
        showData()
    }

    override fun loadDataSecured() {
        super.loadDataSecured()

        // Loading state toggles the spinner first. The status branches below then decide between
        // content, the no-data view and a dialog.
        InsuredCustomerRepository.osvc().observeOnceWhenFinished(this, Observer {
            if (it.status == Status.LOADING) {
                this.showLoading()
            } else {
                this.hideLoading()
            }

            //SUCCESS
            if (it.status == Status.SUCCESS) {
                LogUtils.handleSuccessResponse(FNC_ID_OSVC)

                //ERROR
                if (it.data?.klient?.status != "1") {
                    this.showNoData()

                    context?.let { ctx -> ctx.showOkDialog(getString(R.string.error), it.data?.klient?.text ?: appContext.getString(R.string.unknown_error)) }

                } else { //SUCCESS OK
                    it.data?.let {
                        this.osvcMap = it.osvc
                        // If key "0" is missing, osvc keeps its previous value, which is null on
                        // the first load.
                        this.osvcMap?.get("0")?.let {
                            this.osvc = it
                        }
                        // The order matters: addOSVCToModel clears the model and puts the picker
                        // at index 0, which addItemsToModel preserves.
                        this.addOSVCToModel()
                        addItemsToModel()
                        this.showData()
                    }
                }

                //ERROR CONNECTION
            } else if (it.status == Status.ERROR_CONNECTION) {
                this.showNoData()
                context?.let { it.showNoInternetDialog() }

                //ERROR PARSE
            } else if (it.status == Status.ERROR) {
                LogUtils.handleParseError(it.exception, FNC_ID_OSVC)
                this.showNoData()
                context?.let { it.showUnknowErrorDialog() }
            }
        })
    }

    fun addItemsToModel() {

        // keep the first widget (person picker), drop the rest
        if (model.size > 0) {
            // The range is fixed at the start and index 1 is removed each time. For example, a
            // size of 5 means four removals, leaving only the picker.
            for (i in 1 until model.size) {
                model.remove(1)
            }
        }

        // With no current record, the list ends after the picker.
        if (this.osvc == null) {
            return
        }
        this.osvc?.let {

            // Any message other than null or "1" replaces the two balance rows. The payment list
            // and the explanation still follow.
            if (it.chybovaZprava != "1" && it.chybovaZprava != null) {
                val widget = W.textWidget(it.chybovaZprava ?: "")
                widget.bgColorRes = R.color.blueBackground
                widget.paddingTopPx = 0
                model.add(widget)

            } else {

                try {
                    // A positive value is shown as a highlighted debt. Zero or negative is shown
                    // as an overpayment with the sign flipped, so "-250.5" displays as 250.5. A
                    // non-numeric string throws, is logged, and the row is skipped.
                    var value = it.dluznePojistne?.toDouble() ?: 0.0

                    if (value > 0.0) {
                        val widget = W.moneyWidget("Dluh na pojistném: ", "${FormatterUtils.numberFomat.format(value)} Kč")
                        widget.moneyColorRes = R.color.colorAccent
                        model.add(widget)
                    } else {
                        if (value < 0.0) {
                            value *= -1.0
                        }
                        val widget = W.moneyWidget("Přeplatek na pojistném: ", "${FormatterUtils.numberFomat.format(value)} Kč")
                        model.add(widget)
                    }

                } catch (ex: Exception) {
                    Timber.v(ex)
                }

                try {
                    // The penalty is rounded to a whole number before the sign test. "12.6"
                    // becomes 13, a debt, and "-0.4" becomes 0, shown as an overpayment of 0.
                    var value = it.dluznePenale?.toDouble()?.roundToInt() ?: 0

                    if (value > 0) {
                        val widget = W.moneyWidget("Dluh na penále: ", "${FormatterUtils.numberFomat.format(value)} Kč")
                        widget.moneyColorRes = R.color.colorAccent
                        model.add(widget)
                    } else {
                        if (value < 0) {
                            value *= -1
                        }
                        val widget = W.moneyWidget("Přeplatek na penále: ", "${FormatterUtils.numberFomat.format(value)} Kč")
                        model.add(widget)
                    }

                } catch (ex: Exception) {
                    Timber.v(ex)
                }

            }


            val textWidget = W.textWidget("<b>Přehled plateb</b>")
            textWidget.bgColorRes = R.color.lightBlueBackground
            textWidget.textColorRes = R.color.colorPrimary
            textWidget.textSizePx = getDp(18f)
            model.add(textWidget)

            // Each payment adds a row plus a separator, in the iteration order of the payment
            // map's values.
            it.platby?.platba?.values?.forEach { value ->

                try {
                    val date = FormatterUtils.osvcFormat.format(value.zuctovaciDatum)
                    val amount = "${FormatterUtils.numberFomat.format(value.castka?.toDouble())} Kč"

                    val osvcWidget = W.osvcWidget(date, amount)
                    model.add(osvcWidget)

                    val separatorWidget = W.separatorWidget()
                    model.add(separatorWidget)
                } catch (ex: Exception) {
                    // payments that cannot be formatted are skipped
                }
            }

            model.add(W.textWidget("<b>VYSVĚTLIVKY</b>: Pokud existuje dluh na pojistném nebo dlužné penále, stavte se prosím na nejbližší pobočce ČPZP pro vyřešení. Právo kontrolních orgánů ČPZP na kontrolu skutečnosti, které nejsou současné době známy, zůstává nedotčeno bez ohledu na toto potvrzení."))

        }

    }


    fun addOSVCToModel() {
        model.clear()

        osvcMap?.let {

            var selectedItem: String? = null
            // Stores the position, as a string, of the record whose rc matches the current one.
            // With several matches the last wins, and it stays null when none match.
            it.values.forEachIndexed { index, item ->
                if (item.rc == this.osvc?.rc) {
                    selectedItem = index.toString()
                }
            }

            // TreeMap orders the picker entries by key string, so "10" sorts before "2".
            val map = TreeMap<String, Spanned>()
            it.forEach {
                map[it.key] =
                    Html.fromHtml("<b>${it.value.jmeno} ${it.value.prijmeni}</b> (${it.value.rc})")
            }

            val widget = W.namePickerWidget(getString(R.string.choose_person), map)
            widget.delegate = this
            widget.selectedItem = selectedItem
            model.add(widget)
        }

    }

    fun showData() {
        adapter?.updateData(model)
    }

    /**
     * Discards all widgets and shows only the retry widget. Tapping it runs the full load again.
     */
    fun showNoData() {
        this.model.clear()
        val noDataWidget = W.noDataWidget()
        noDataWidget.setOnClickListener {
            this.loadDataSecured()
        }
        this.model.add(noDataWidget)

        adapter?.updateData(model)
    }

    companion object {
        fun newInstance(): OsvcFragment {
            return OsvcFragment()
        }
    }
}
