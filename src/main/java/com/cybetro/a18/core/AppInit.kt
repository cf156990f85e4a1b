/*
 * Runs startup in a fixed order: Firebase, diagnostics and Realm configuration, analytics, a file
 * logger, a version check, the session manager singleton, then notification channels. Firebase is
 * initialised before LogEvent.initAnalytics obtains its FirebaseAnalytics instance.
 */
package com.cybetro.a18.core

import android.app.Application
import com.google.firebase.FirebaseApp
import com.cybetro.a18.LogEvent
import com.cybetro.a18.data.SessionManager
import com.cybetro.logger.Diagnostics
import com.cybetro.logger.DiagnosticsConfig
import com.cybetro.realm.RealmConfig
import com.cybetro.utils.utils.UpgradeHelper

object AppInit {
    fun initApp(app: Application) {
        FirebaseApp.initializeApp(app.applicationContext)

        DiagnosticsConfig(
            application = app,
            appName = "com.example.customer")

        RealmConfig(
            application = app,
            version = 1L)

        LogEvent.initAnalytics(app)
        Diagnostics.instance.addFileLogger("shift_service", "shift_service")
        UpgradeHelper.checkVersion(
            app,
            13919,
            "1.3.3.619")

        // Forces the singleton to be built, which loads any stored session.
        SessionManager.getInstance()

        NotificationsChannels()
    }
}
