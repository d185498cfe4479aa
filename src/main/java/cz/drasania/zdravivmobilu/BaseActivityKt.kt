@file:JvmName("BaseActivityKt")

package cz.drasania.zdravivmobilu

import android.content.Context
import android.text.Html
import cz.jalmevel.et_kutils.BaseApp
import android.content.DialogInterface
import org.jetbrains.anko.alert

/**
 * Helper method to get application context.
 *
 */
fun Any.getAppContext(): Context = BaseApp.instance.applicationContext

/**
 * Application context, for code that has no receiver at hand.
 */
val Any.appContext: Context
    @JvmName("appContextOf") get() = BaseApp.instance.applicationContext

/**
 * Show modal html dialog with OK button.
 *
 * @receiver context which will show the dialog
 * @param title
 * @param html
 */
fun Context.showOkHtmlDialog(title: String, html: String) {
    alert {
        this.title = title
        message = Html.fromHtml(html)
        // The dialog can't be cancelled, so back presses and outside touches are ignored and only
        // the button closes it.
        isCancelable = false
        positiveButton("OK") {  }
    }.show()
}

/**
 * Present modal dialog with a html content and two action buttons.
 *
 * @receiver context which will show the dialog
 * @param title
 * @param html is a text which will be present as a message of a dialog, this text will be parsed with Html.fromHtml, so it can contain simple html
 */
fun Context.showOkCancelHtmlDialog(title: String, html: String, okAction: ((dialog: DialogInterface) -> Unit)? = null, cancelAction: ((dialog: DialogInterface) -> Unit)? = null) {
    // As with the OK-only dialog, the message is parsed with Html.fromHtml and back or outside
    // touches don't dismiss it.
    alert {
        this.title = title
        message = Html.fromHtml(html)
        isCancelable = false
        // A missing action falls back to an empty lambda, so that button just dismisses the
        // dialog.
        positiveButton("OK", okAction ?: {  })
        negativeButton("Zrušit", cancelAction ?:{})
    }.show()
}
