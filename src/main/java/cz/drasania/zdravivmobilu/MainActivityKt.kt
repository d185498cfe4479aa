package cz.drasania.zdravivmobilu

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import cz.jalmevel.et_kutils.showOkDialog

const val IS_MESSAGE = "IS_MESSAGE"

const val IS_VACCINATION = "IS_VACCINATION"

/**
 * This uses observeForever, so the observer fires even when no owner is active. It removes itself
 * after the first value it receives.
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
