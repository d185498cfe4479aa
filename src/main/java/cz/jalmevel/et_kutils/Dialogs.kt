/*
 * Context extensions that build and show an AlertDialog right away. Button labels come from string
 * resources. A button given a null listener only closes the dialog.
 */
package cz.jalmevel.et_kutils

import android.content.DialogInterface
import android.content.Context
import androidx.appcompat.app.AlertDialog

// Modal alert dialogs; a callback runs when the user confirms.

fun Context.showOkDialog(title: String, message: String) {
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(R.string.ok, null)
        .show()
}

/**
 * The yes callback receives the dialog that was clicked. No runs nothing.
 */
fun Context.showYesNoDialog(title: String, message: String, yes: (DialogInterface) -> Unit) {
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(R.string.yes) { dialog, _ -> yes(dialog) }
        .setNegativeButton(R.string.no, null)
        .show()
}

/**
 * The callback is optional. When it is null, OK just closes the dialog, the same as Cancel.
 */
fun Context.showOkCancelDialog(title: String, message: String, positiveCallback: (() -> Unit)? = null) {
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(R.string.ok) { _, _ -> positiveCallback?.invoke() }
        .setNegativeButton(R.string.cancel, null)
        .show()
}

/**
 * Uses showOkDialog with a fixed title and text taken from string resources.
 */
fun Context.showMissingImplementationDialog() {
    showOkDialog(getString(R.string.et_missing_implementation_title), getString(R.string.et_missing_implementation_text))
}
