/*
 * Gates data loading behind authorization. loadData calls loadDataSecured only when isAuthorized
 * holds; otherwise it passes this fragment to the PIN dialog navigation. success loads the data
 * and then records the authorization time, while failed goes back.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.fragments.security.ISecurity

import java.util.Date

abstract class SecuredWidgetFragment : BaseWidgetFragment(), ISecurity {

    override fun loadData() {
        super.loadData()
        if(isAuthorized()) {
            loadDataSecured()
        } else {
            navigationController?.navigateToPinDialogFragment(this)
        }
    }

    open fun loadDataSecured() {

    }

    override fun success() {
        loadDataSecured()
        ConfigUtils.lastAuthorization = Date()
    }

    override fun failed() {
        activity?.onBackPressed()
    }

    // Without a password no authorization is needed; otherwise it expires after AUTH_TIME
    fun isAuthorized() : Boolean {
        if(ConfigUtils.passsword == null) return true;

        // For example, authorization at 10:00 counts until just before 10:30, since AUTH_TIME is
        // 30 minutes in milliseconds.
        return if(ConfigUtils.lastAuthorization.getTime() > Date().getTime() - AUTH_TIME) {
            true
        } else false
    }

}
