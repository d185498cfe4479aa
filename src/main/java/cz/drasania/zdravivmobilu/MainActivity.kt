/*
 * Opens the database on setup, shows the first fragment only when no saved state says it was
 * already shown, routes the launching intent and prunes old files in the pictures and cache
 * directories. Later intents arriving through onNewIntent go through the same doIntent routing,
 * which picks a message or vaccination screen from the extras. The firstTime flag is saved in
 * onSaveInstanceState and read back in prepare, so a recreated activity keeps its current screen.
 * Touch dispatch hides the soft keyboard when a tap ends outside a focused EditText. Intent-extra
 * keys and small LiveData and dialog helpers sit alongside the activity.
 */
package cz.drasania.zdravivmobilu

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import cz.drasania.zdravivmobilu.livedata.LocationLiveData
import cz.drasania.zdravivmobilu.network.database.Db

import cz.jalmevel.et_kutils.showOkDialog
import java.io.File
import java.util.Date

import pub.devrel.easypermissions.EasyPermissions

class MainActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Holding the Lazy itself allows checking isInitialized() without creating the
     * LocationLiveData; locationLiveData below creates it on first read.
     */
    val locationLiveDataDelegate = lazy { LocationLiveData(this) }
    val locationLiveData by locationLiveDataDelegate

    override fun prepare(savedInstanceState: Bundle?) {
        Db.getDatabase(appContext)

        // A null bundle on a fresh start yields true; after recreation the saved value, false once
        // the first fragment was shown, stops a second navigation to it.
        firstTime = savedInstanceState?.getBoolean("firstTime") ?: true
        if (firstTime) {
            navigationController.navigateToFirstFragment()
            firstTime = false
        }

        doIntent(intent)
        deleteOldFiles()
    }

    override fun onDestroy() {
        // Date(0) is the epoch, so the stored authorization time becomes as old as possible once
        // the activity is destroyed.
        ConfigUtils.lastAuthorization = Date(0)
        super.onDestroy()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        var ret = false
        val view = this.currentFocus
        // Super dispatch runs first so that focus changes caused by this touch are already applied
        // when focus is checked below.
        ret = super.dispatchTouchEvent(event)

        if (view is EditText) {
            // The touch may have cleared the focus; then the view focused before it is used.
            val w = currentFocus ?: view

            val scrcoords = IntArray(2)
            w.getLocationOnScreen(scrcoords)
            // Maps raw screen coordinates into the view's parent coordinates: rawX 500, left 20
            // and on-screen x 40 give x 480, which is then compared with left and right.
            val x = event.rawX + w.left - scrcoords[0]
            val y = event.rawY + w.top - scrcoords[1]
            // Only a finger release outside the view's bounds hides the keyboard; taps inside it
            // keep it open.
            if (event.action == MotionEvent.ACTION_UP && (x < w.left || x >= w.right || y < w.top || y > w.bottom))
            {
                var imm : InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow((w.windowToken), 0); //Hide keyboard
            }
        }

        return ret
    }

    /**
     * Each directory has its own try, so a failure while cleaning pictures still lets the cache be
     * cleaned, and a null listing is skipped through the safe call.
     */
    fun deleteOldFiles() {
        val file = File("${appContext.filesDir.absolutePath}/pictures")

        try {
            FileUtils.getAllFilesInDir(file)?.forEach {
                FileUtils.deleteFileOlderThan5Days(it)
            }
        } catch (e: Exception) {
        }

        try {
            FileUtils.getAllFilesInDir(appContext.cacheDir)?.forEach {
                FileUtils.deleteFileOlderThan5Days(it)
            }
        } catch (e: Exception) {
        }
    }

    override fun refresh() {

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        doIntent(intent)
    }

    /**
     * Message extras win: when both keys are present only the message detail opens, and intents
     * with neither key leave navigation unchanged.
     */
    fun doIntent(intent: Intent?) {
        if(intent != null && intent.extras != null) {
            if(intent.extras.containsKey(IS_MESSAGE))
                navigationController.navigateToMessageDetailFragment(intent.extras.getString("id"))
            else if(intent.extras.containsKey(IS_VACCINATION))
                navigationController.navigateToVacciantionTabFragment(intent.extras.getInt("nameId"))
        }
    }

    /**
     * Restored in prepare and written in onSaveInstanceState under the key "firstTime".
     */
    var firstTime = true

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("firstTime", firstTime)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // The toast appears only when the callback reports at least one permission.
        if(perms.isNotEmpty()) {
            val toast = Toast.makeText(this, "Aplikace nebude moci používat Vaši polohu pro zobrazení vaši lokace na mapě.", Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if(perms.isNotEmpty()) {
            val toast = Toast.makeText(this, "Práva pro získávání polohy přidelena...", Toast.LENGTH_SHORT)
            toast.show()
        }
    }
}

const val IS_MESSAGE = "IS_MESSAGE"

const val IS_VACCINATION = "IS_VACCINATION"

/**
 * The wrapper removes itself after its first onChanged, so the given observer receives exactly one
 * value; observeForever keeps it registered regardless of any active state until that value
 * arrives.
 */
fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    observeForever(object : Observer<T>{
        override fun onChanged(t: T?) {
            observer.onChanged(t)
            removeObserver(this)
        }

    })
}

fun Context.showNoInternetDialog() {
    showOkDialog("Chyba připojení", "Zkontrolujte prosím připojení k internetu a akci opakujte.")
}

fun Context.showUnknowErrorDialog() {
    showOkDialog(getString(R.string.error), getString(R.string.unknown_error))
}
