/*
 * Keeps the last seen app version in a private preferences file, so startup code can tell a first
 * run or a version change from a plain launch.
 */
package com.cybetro.utils.utils

import android.app.Application
import android.content.Context

object UpgradeHelper {
    /**
     * Records the installed version code and name and tells whether they differ from the ones
     * recorded before; true on the first run too. Nothing is migrated.
     */
    fun checkVersion(app: Application, versionCode: Int, versionName: String): Boolean {
        val prefs = app.getSharedPreferences("upgrade_helper", Context.MODE_PRIVATE)
        // Missing keys read as -1 and null, so a first run differs from a usual version; a change
        // in either code or name counts.
        val changed = prefs.getInt("version_code", -1) != versionCode ||
                prefs.getString("version_name", null) != versionName

        // apply writes in the background, and the result is returned without waiting for it.
        if (changed) prefs.edit()
            .putInt("version_code", versionCode)
            .putString("version_name", versionName)
            .apply()
        return changed
    }
}
