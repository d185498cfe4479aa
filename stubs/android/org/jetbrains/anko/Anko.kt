/*
 * Stand-in for the parts of Anko Commons (org.jetbrains.anko) that the app calls; the library is not
 * served by any registry. Written from the app's call sites: background work on a real executor,
 * the main thread through a Handler, toasts, alert dialogs with their builder, a selector and a
 * progress dialog.
 */
package org.jetbrains.anko

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

object BackgroundExecutor {
    var executor: ExecutorService = Executors.newCachedThreadPool()
}

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (Looper.getMainLooper() == Looper.myLooper()) f(ref) else mainHandler.post { f(ref) }
    return true
}

fun <T> T.doAsync(exceptionHandler: ((Throwable) -> Unit)? = null, task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return BackgroundExecutor.executor.submit<Unit> {
        try {
            context.task()
        } catch (thr: Throwable) {
            // Without a handler, the throwable goes into the returned Future and is seen only
            // through get(); Anko's default handler prints the stack trace instead.
            exceptionHandler?.invoke(thr) ?: throw thr
        }
    }
}

fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.getMainLooper() == Looper.myLooper()) f() else mainHandler.post { f() }
}

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

class AlertBuilder(val ctx: Context) {
    /**
     * Dialogs here and in selector come from AppCompat's AlertDialog, which needs an AppCompat
     * theme; Anko Commons builds them with the platform android.app.AlertDialog.
     */
    private val builder = AlertDialog.Builder(ctx)
    var title: CharSequence? = null
        set(value) { field = value; builder.setTitle(value) }
    var message: CharSequence? = null
        set(value) { field = value; builder.setMessage(value) }
    var isCancelable: Boolean = true
        set(value) { field = value; builder.setCancelable(value) }

    fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    fun build(): AlertDialog = builder.create()
    fun show(): AlertDialog = builder.show()
}

fun Context.alert(init: AlertBuilder.() -> Unit): AlertBuilder = AlertBuilder(this).apply(init)

fun Context.selector(title: CharSequence?, items: List<CharSequence>, onClick: (DialogInterface, Int) -> Unit) {
    AlertDialog.Builder(this).setTitle(title)
            .setItems(items.toTypedArray()) { dialog, which -> onClick(dialog, which) }
            .show()
}

@Suppress("DEPRECATION")
fun Context.indeterminateProgressDialog(message: CharSequence?, title: CharSequence?): ProgressDialog =
        ProgressDialog(this).apply {
            isIndeterminate = true
            setMessage(message)
            setTitle(title)
            show()
        }
