/*
 * Wraps the tokens returned at sign-in and installs them as the current session.
 */
package com.cybetro.a18.rest.responses

import com.google.gson.annotations.SerializedName
import com.cybetro.a18.data.SessionManager
import com.cybetro.a18.data.models.Session

data class SigninResponse(
	@SerializedName("token")
	val token: String? = null,
	@SerializedName("refresh")
	val refresh: String? = null)
{
    fun saveSession(onSave: ((Session?)->Unit)? = null) {
		val manager = SessionManager.getInstance()
		val session = Session().saveToken(token, refresh)
		// The callback runs before the session is set on SessionManager, so at that point the
		// manager still holds the previous one.
		onSave?.invoke(session)

		manager.session = session
	}
}
