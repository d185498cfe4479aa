/*
 * Shows a login form, a login button and a help text, and sends the entered credentials to the
 * server as a multipart form. The login widget reports each edit through dataChanged, which stores
 * name and password and enables the button only while the widget reports the input as valid. A
 * successful login stores the credentials in ConfigUtils, wipes the ehicDao table and navigates
 * onward, ending in the set-pin dialog. Failures and connection errors are shown in OK dialogs.
 */
package cz.drasania.zdravivmobilu.fragments.wizzard

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.analytics
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.LoginResponse
import cz.drasania.zdravivmobilu.network.repository.LoginRepository
import cz.drasania.zdravivmobilu.widgets.ILoginWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.md5
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.showOkCancelDialog
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.widgetBase.widgets.ButtonWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import okhttp3.MultipartBody
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.indeterminateProgressDialog
import org.jetbrains.anko.toast

class LoginFragment : BaseWidgetFragment(), ILoginWidget {

    override var screenName: String? = "Přihlášení"

    override var title: String? = appContext.getString(R.string.login_title).toUpperCase()

    var button: ButtonWidget? = null

    companion object {
        fun newInstance(isFromWizzard: Boolean): LoginFragment {
            val fragment = LoginFragment()
            // login reads this flag to pick the analytics event; a missing argument counts as
            // false, so the settings event is logged.
            fragment.arguments = Bundle().apply {putBoolean("isFromWizzard", isFromWizzard)}

            return fragment
        }
    }

    var dataisOk = false
    var name: String? = null
    var password: String? = null

    /**
     * Called by the login widget, which gets this fragment as its delegate in showData.
     */
    override fun dataChanged(name: String?, password: String?, isOk: Boolean) {
        this.name = name
        this.password = password
        this.dataisOk = isOk

        refresh()
    }

    override fun loadData() {
        super.loadData()

        showData()
    }

    fun refresh() {
        // Does nothing until showData has built the button, so the final refresh in showData
        // applies whatever validity was already reported.
        button?.buttonEnable(dataisOk)
    }

    fun showData() {
        val items = MyDynamicWidgetListModel()

        val loginWidget = W.loginWidget()
        loginWidget.delegate = this
        items.add(loginWidget)

        button = W.doneRedButton(getString(R.string.login).toUpperCase(), View.OnClickListener {
            // While ConfigUtils.passsword is null, login runs at once; otherwise the user must
            // confirm first, because the stored data will be cleared.
            if (ConfigUtils.passsword == null) {
                login()
            } else {
                context?.showOkCancelDialog("Změna údajů", "Opravdu chcete změnit přihlašovací údaje? Vaše data budou smazána.", { login() })
            }
        }).apply {
            paddingBottomPx = getDp(26)
            backgroundColorRes = R.color.blueBackground
        }
        button?.let { items.add(it) }

        items.add(W.textWidget(getString(R.string.login_text)))

        adapter?.updateData(items)

        refresh()
    }

    fun login() {
        val pd = activity?.indeterminateProgressDialog("Přihlašování", getString(R.string.please_wait))

        // name and password must already be set by dataChanged, or the !! assertions throw; the
        // password is sent only after the md5 extension is applied.
        val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("login", name!!)
            .addFormDataPart("heslo", password!!.md5())
            .build()

        LoginRepository.login(requestBody).observeOnceWhenFinished(this, Observer<Resource<LoginResponse>> {
            // Any status other than LOADING, including errors, dismisses the progress dialog.
            if (it?.status == Status.LOADING) pd?.show()
            else pd?.dismiss()

            if (it?.status == Status.SUCCESS) {
                // A transport success is not enough: the login is accepted only when
                // baseKlient.status is the string "1", otherwise the server's text, or
                // unknown_error, is shown.
                if (it.data?.baseKlient?.status == "1") {
                    if (arguments?.getBoolean("isFromWizzard") == true) analytics.startupLoginPassword() else analytics.settingsLoginPassword()

                    context?.toast("Přihlášení proběhlo úspěšně.")?.show()

                    ConfigUtils.loginName = name!!
                    ConfigUtils.password = password!!

                    // Runs on a background thread; if Db.dbInstance or the DAO is null, nothing is
                    // deleted.
                    doAsync {
                        Db.dbInstance?.ehicDao()?.deleteAll()
                    }

                    // On first launch, the back stack is cleared before going to the first
                    // fragment, so Back cannot return to the wizard; either branch then opens the
                    // set-pin dialog.
                    if (ConfigUtils.isFirstLaunch) {
                        ConfigUtils.isFirstLaunch = false
                        navigationController?.clearBackStack()
                        navigationController?.navigateToFirstFragment()
                    } else {
                        navigationController?.navigateToDashboardFragment(false)
                    }
                    navigationController?.navigateToSetPinDialogFragment()
                }
                else {
                    context?.showOkDialog(
                        getString(R.string.error),
                        it.data?.baseKlient?.text ?: appContext.getString(R.string.unknown_error)
                    )
                }
            }
            else if (it?.status == Status.ERROR)
                context?.showOkDialog(getString(R.string.error), getString(R.string.unknown_error))
            else if (it?.status == Status.ERROR_CONNECTION)
                context?.showOkDialog(getString(R.string.error_connection), getString(R.string.error_connection_text))
        })
    }

    override fun onStop() {
        // The cast throws if the fragment's context is null or not an Activity.
        DisplayUtils.hideSoftKeyboard(context as Activity)
        super.onStop()
    }
}
