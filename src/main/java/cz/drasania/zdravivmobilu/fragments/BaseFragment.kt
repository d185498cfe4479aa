/*
 * Shared lifecycle for the app's screens. onCreate turns options-menu callbacks on or off from
 * hasOptionsMenu. onActivityCreated stores the saved state, registers a top-level fragment with
 * BaseActivity, sets up the action bar's up arrow and then calls prepare. Each onResume logs the
 * screen through analytics and, for top-level fragments, pushes title to the activity.
 * isChildFragment gates registration, title updates and the home button, so nested fragments leave
 * the activity's state alone.
 */
package cz.drasania.zdravivmobilu.fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cz.drasania.zdravivmobilu.BaseActivity
import cz.drasania.zdravivmobilu.MainActivity
import cz.drasania.zdravivmobilu.NavigationController
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.analytics
import cz.jalmevel.et_kutils.EtMenu

/** Fragments base class with some common behavior
 */

abstract class BaseFragment : Fragment() {

    open var isChildFragment = false
    var savedInstanceState: Bundle? = null
    open var title : String? = null
    abstract var screenName: String?

    open fun prepare(savedInstanceState: Bundle?) {

    }

    open val hasOptionsMenu: Boolean
        get() = true

    open var setDisplayHomeAsUpEnabled = true

    fun getMainActivity(): MainActivity?{
        return activity as? MainActivity
    }

    val supportActionBar : ActionBar?
        get() {
        val activity = activity

        // Reading this before the fragment is attached throws TypeCastException, and a host that
        // is not an AppCompatActivity makes the cast fail, so the ?. used by callers only covers a
        // missing action bar.
        if (activity == null) {
            throw TypeCastException("null cannot be cast to non-null type androidx.appcompat.app.AppCompatActivity")
        } else {
            return (activity as AppCompatActivity).supportActionBar

        }
    }

    /**
     * Does nothing when the fragment is detached or no screen name is available; by default it
     * logs screenName under the runtime class's simple name.
     */
    fun logScreen(screen: String? = screenName, className: String = this.javaClass.simpleName) {
        if (activity != null && screen != null)
        analytics.logScreen(activity!!, screen, className)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // hasOptionsMenu is read here and again in onCreateOptionsMenu, so an override must give
        // the same answer at both times.
        setHasOptionsMenu(hasOptionsMenu)
    }

    override fun onResume() {
        super.onResume()
        logScreen()
        if (!isChildFragment){
            // Runs on every resume, so returning from another screen restores this fragment's
            // title; a null title leaves the activity's title unchanged.
            title?.let { updateActivityTitle(it) }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.savedInstanceState = savedInstanceState
        (activity as? BaseActivity)?.let {
            if (!isChildFragment){
                // only the top-level fragment registers itself as the current one
                it.secActualFragment(this)
            }
        }

        supportActionBar?.setHomeAsUpIndicator(R.drawable.sipka_back_white)
        supportActionBar?.setDisplayHomeAsUpEnabled(setDisplayHomeAsUpEnabled)
        prepare(savedInstanceState)
    }



    val navigationController: NavigationController?
        get() {
            return (activity as? BaseActivity)?.navigationController
        }


    /**
     * Returns null when the host is not a BaseActivity, otherwise the Unit from setTitle.
     */
    fun updateActivityTitle(title: String): Unit? {
        return (activity as? BaseActivity)?.setTitle(title)
    }

    open fun handleMenuItems(menu : Menu) {}

    /**
     * Every menu click except the top-level home button goes to this EtMenu, and its result
     * becomes the return value of onOptionsItemSelected.
     */
    val etmenu = EtMenu()
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        //home back to master
        if (item.itemId == android.R.id.home && !isChildFragment) {
            // handle close button click here
            getMainActivity()?.onBackPressed()
            return false
        }
        return etmenu.onItemClicked(item.itemId)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Subclasses add their items in handleMenuItems, which is skipped entirely when
        // hasOptionsMenu is false.
        if (hasOptionsMenu)
            handleMenuItems(menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    open fun onBackPressed(): Boolean {
        return false
    }
}
