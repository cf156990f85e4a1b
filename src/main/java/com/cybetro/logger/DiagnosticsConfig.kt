/*
 * Sets up diagnostics in its constructor: picks a file provider authority, creates the diagnostics
 * folder in the cache directory, constructs Diagnostics, starts Fabric with Crashlytics optionally
 * disabled, and then plants the tree in Timber.
 */
package com.cybetro.logger

import android.content.Context
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import io.fabric.sdk.android.Fabric
import java.io.File
import timber.log.Timber

class DiagnosticsConfig(application: Context,
                        appName: String,
                        authority: String = "",
                        tree : Timber.DebugTree = YDebugTree(),
                        disableCrashlytics: Boolean = false) {

    init {
        // An empty authority falls back to the app name, so "demo" gives "demo.fileprovider".
        val fileProviderAuthority = if (authority.isEmpty()) "$appName.fileprovider" else authority

        val dir = File(application.cacheDir, "diagnostics").apply {
            if (!exists()) mkdirs()
        }


        val builder = Crashlytics.Builder()
                .core(CrashlyticsCore.Builder().disabled(disableCrashlytics).build())

        // Constructing Diagnostics registers it as the static instance that addFileLogger and
        // FileLogger defaults depend on.
        Diagnostics(application.applicationContext, fileProviderAuthority, tree, dir)
        Fabric.with(application, builder.build())

        Timber.plant(tree)

    }

}
