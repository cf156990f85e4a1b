package com.cybetro.a18

import android.content.SharedPreferences
import android.preference.PreferenceManager

object Preferences {
    /**
     * Reads App.app on first access, so it must not be touched before App.onCreate sets it.
     */
    public val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.app)

    // Stores the given uid when present, otherwise reads the stored one
    fun sessionUid(uid: String? = null): String? {
        if (uid != null) prefs.edit().putString("session_uid", uid).apply()
        return uid ?: prefs.getString("session_uid", uid)
    }
}
