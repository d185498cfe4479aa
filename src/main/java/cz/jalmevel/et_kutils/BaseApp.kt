/*
 * instance is assigned before initialize runs, so set-up code can already use getDp or appContext.
 * Because instance is lateinit, reading it before onCreate throws.
 */
package cz.jalmevel.et_kutils

import android.app.Application

/**
 * Base application: keeps the running instance for the helpers that need a context and calls
 * [initialize] once when the application is created.
 */
open class BaseApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        initialize()
    }

    /**
     * Place for the application's own set-up (logging trees and the like).
     */
    open fun initialize() {
    }

    companion object {
        lateinit var instance: BaseApp
    }
}
