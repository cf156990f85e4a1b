/*
 * Holds the current Session, loaded at construction using the uid stored in Preferences, either
 * from the database or as a newly saved record.
 */
package com.cybetro.a18.data

import com.cybetro.a18.Preferences
import com.cybetro.a18.data.models.Session
import com.cybetro.a18.data.utils.DbUtils

abstract class BaseSessionManager {

    var session: Session? = null

    init {
        createSession()
    }

    fun createSession(force: Boolean = false) {
        // Without a stored uid nothing is loaded and session keeps its value.
        val sessionUid = Preferences.sessionUid() ?: return
        if (session == null || force)
            session = DbUtils.findSession(sessionUid) ?: Session().apply {
                this.uid = sessionUid
                save()
            }
    }

    open fun hasTokens() =
            session?.token != null &&
            session?.refreshToken != null

    /**
     * Missing tokens yield empty strings; use hasTokens to detect absence.
     */
    fun getToken(): String = session?.token ?: ""
    fun getRefreshToken(): String = session?.refreshToken ?: ""
}
