/*
 * Request body carrying the refresh token, read from SessionManager each time the default
 * constructor runs.
 */
package com.cybetro.a18.rest.requests

import com.google.gson.annotations.SerializedName
import com.cybetro.a18.data.SessionManager

class RefreshTokenRequest(@SerializedName("refresh") var refreshToken: String = SessionManager.getInstance().getRefreshToken()): SimpleRequest()
