/*
 * Maps a user profile from JSON and copies it onto the current session.
 */
package com.cybetro.a18.rest.responses

import com.google.gson.annotations.SerializedName
import com.cybetro.a18.data.SessionManager
import com.cybetro.a18.data.models.Session
import java.util.Date

data class UserResponse(
	@SerializedName("uuid")
	private val uuid: String,
	@SerializedName("email")
	private val email: String,
	@SerializedName("username")
	private val username: String,
	@SerializedName("timeCreated")
	private val timeCreated: Date,
	@SerializedName("timeUpdated")
	private val timeUpdated: Date,
	@SerializedName("vkId")
	private val vkId: String?,
	@SerializedName("photo")
	private val photo: String?,
	@SerializedName("googleId")
	private val googleId: String?
	) {
	/**
	 * Returns null and changes nothing when SessionManager holds no session. Otherwise it writes
	 * every profile field onto that same session, saves it and returns it.
	 */
	fun updateSession(): Session? {
		return SessionManager.getInstance().session?.apply {
			this.uid = uuid
			this.email = this@UserResponse.email
			this.username = this@UserResponse.username
			this.timeCreated = this@UserResponse.timeCreated
			this.timeUpdated = this@UserResponse.timeUpdated
			this.vkId = this@UserResponse.vkId
			this.photo = this@UserResponse.photo
			this.googleId = this@UserResponse.googleId

			// Runs after all the fields are assigned, so the saved session holds the full profile.
			save()
		}
    }
}
