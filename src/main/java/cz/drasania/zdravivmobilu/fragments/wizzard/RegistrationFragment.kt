/*
 * Screen that collects a login name and a cellphone number and asks the server to generate a
 * password for that login. The generator widget reports each input change through dataChanged,
 * which stores the values and enables or disables the button. showData builds the widget list: the
 * generator widget with this fragment as its delegate, the button and an explanatory text. A click
 * posts a multipart form through LoginRepository.generatePassword and observes the result until it
 * finishes. The isFromWizzard argument from newInstance then picks the navigation flag and the
 * analytics event.
 */
package cz.drasania.zdravivmobilu.fragments.wizzard

import android.app.Activity
import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.analytics
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.network.model.GenerationResponse
import cz.drasania.zdravivmobilu.network.repository.LoginRepository
import cz.drasania.zdravivmobilu.widgets.IGeneratorWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.widgetBase.widgets.ButtonWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import okhttp3.MultipartBody
import org.jetbrains.anko.indeterminateProgressDialog

class RegistrationFragment : BaseWidgetFragment(), IGeneratorWidget {

    companion object {

        /**
         * Puts the flag into the arguments bundle, where the success branch reads it back; if the
         * argument is missing, the read falls back to false.
         */
        fun newInstance(isFromWizzard: Boolean): RegistrationFragment {
            val fragment = RegistrationFragment()
            val arguments = Bundle()
            arguments.putBoolean("isFromWizzard", isFromWizzard)
            fragment.arguments = arguments
            return fragment
        }
    }

    override var title: String? = appContext.getString(R.string.generation_password).toUpperCase()

    override var screenName: String? = "Registrace"

    var name: String? = null
    var cellphoneNumber: Int? = null
    var dataisOk = false

    /**
     * The generator widget calls this on each change once showData has made this fragment its
     * delegate. The fields are set before refresh, so the button state follows the newest validity
     * flag.
     */
    override fun dataChanged(name: String?, cellphoneNumber: Int?, isOk: Boolean) {

        this.name = name
        this.cellphoneNumber = cellphoneNumber
        this.dataisOk = isOk

        refresh()
    }

    /**
     * The widget list is rebuilt on every load, and each rebuild replaces the button reference.
     */
    override fun loadData() {
        super.loadData()

        showData()
    }

    /**
     * Stays null until showData runs, so refresh does nothing before then.
     */
    var button: ButtonWidget? = null

    fun refresh() {
        button?.buttonEnable(dataisOk)
    }

    fun showData() {

        val dynamicWidgets = MyDynamicWidgetListModel()

        val genWidget = W.generatorWidget()
        genWidget.delegate = this
        dynamicWidgets.add(genWidget)
        button = W.doneRedButton(
                getString(R.string.generate_password),
                View.OnClickListener {


                    // A progress dialog is created only while the fragment has an activity;
                    // otherwise pd stays null and the show and dismiss calls are skipped.
                    var pd: ProgressDialog? = null
                    if (activity != null) {
                        pd = activity!!.indeterminateProgressDialog(appContext.getString(R.string.generation_password), getString(R.string.please_wait))
                    }


                    // Sends the fields "login" and "mobil", with the number as decimal text:
                    // 123456789 becomes "123456789".
                    val multipart = MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("login", name!!)
                            .addFormDataPart("mobil", cellphoneNumber!!.toString())
                            .build()


                    // Observes with the fragment as lifecycle owner. A LOADING status shows the
                    // dialog, and any other status dismisses it before the result is handled.
                    LoginRepository.generatePassword(multipart).observeOnceWhenFinished(this, Observer<Resource<GenerationResponse>> {
                        run {

                            if (it?.status === Status.LOADING) { pd?.show() } else { pd?.dismiss() } // loading nebo ne

                            if (it?.status === Status.SUCCESS) {

                                // A SUCCESS status only means the request completed. The password
                                // counts as generated only when baseKlient.status is "1".
                                // Otherwise the server's text is shown, or the unknown-error text
                                // if the server sent none.
                                if (it!!.data?.baseKlient?.status == "1") { // success

                                    // Saves the login name before navigating, so the login screen
                                    // can use it.
                                    ConfigUtils.loginName = name!!

                                    val isFromWizzard = arguments?.getBoolean("isFromWizzard") == true

                                    navigationController?.navigateToLoginFragment(isFromWizzard)

                                    context?.let { ctx ->
                                        ctx.showOkDialog(appContext.getString(R.string.generation_password), it.data?.baseKlient?.text ?: "")
                                    }

                                    if (isFromWizzard) {
                                        analytics.startupLoginSendPassword()
                                    } else {
                                        analytics.settingsLoginSendPassword()
                                    }

                                } else { // error with reason

                                    context?.let { ctx ->
                                        ctx.showOkDialog(getString(R.string.error), it.data?.baseKlient?.text ?: appContext.getString(R.string.unknown_error))
                                    }
                                }

                            } else if (it?.status == Status.ERROR) {
                                // ERROR gets a generic message, while ERROR_CONNECTION below gets
                                // the connection-specific texts.
                                context?.let {
                                    it.showOkDialog(getString(R.string.error), getString(R.string.unknown_error))
                                }

                            } else if (it?.status == Status.ERROR_CONNECTION) {
                                context?.let {
                                    it.showOkDialog(getString(R.string.error_connection), getString(R.string.error_connection_text))
                                }

                            }

                        }
                    })
                }
        )
        // getDp(26) turns 26 dp into pixels for the bottom padding.
        button?.paddingBottomPx = getDp(26)
        button?.backgroundColorRes = R.color.blueBackground
        button?.let { dynamicWidgets.add(it) }
        dynamicWidgets.add(W.textWidget(getString(R.string.registration_text)))

        // If the adapter is null, nothing is displayed.
        adapter?.updateData(dynamicWidgets)

        refresh() // Enable the button only when the entered data is valid
    }

    override fun onStop() {
        // Casts the context to Activity to hide the soft keyboard before the superclass stop logic
        // runs.
        DisplayUtils.hideSoftKeyboard(context as Activity)
        super.onStop()
    }
}
