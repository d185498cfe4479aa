@file:JvmName("DialogsPlain")

package cz.jalmevel.et_kutils

import android.content.Context

// The plain twin of Context.showOkDialog in Dialogs.kt (same JVM signature, so another file).

fun showOkDialog(context: Context, title: String, message: String) = context.showOkDialog(title, message)
