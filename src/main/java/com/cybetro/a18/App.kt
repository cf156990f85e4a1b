/*
 * Application subclass that publishes itself through App.app before running startup, so startup
 * code that reads App.app finds it already set.
 */
package com.cybetro.a18

import android.app.Application
import com.cybetro.a18.core.AppInit

class App : Application() {

    companion object {
        private lateinit var instance: App
        val app : App
            get() = instance
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppInit.initApp(this)
    }
}
