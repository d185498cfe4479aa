/*
 * Gives any object the application context through BaseApp.instance.
 */
package cz.jalmevel.et_kutils

import android.content.Context

val Any.appContext: Context get() = BaseApp.instance.applicationContext
