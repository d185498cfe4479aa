package cz.jalmevel.et_kutils

import android.content.Context

fun Any.getAppContext(): Context = BaseApp.instance.applicationContext

// The getter's default JVM name would clash with getAppContext above.
val Any.appContext: Context
    @JvmName("appContextOf") get() = BaseApp.instance.applicationContext
