/*
 * Signs in anonymously, stores the session and its token pair, and updates the server's push
 * token. signIn saves the returned session and then calls saveTokens, which loads the profile and
 * attaches the tokens before saving.
 */
package com.cybetro.a18.repository

import com.cybetro.a18.rest.apis.ApiSession
import com.cybetro.a18.rest.requests.SigninRequest
import com.cybetro.a18.rest.requests.UpdateUserRequest

class SessionRepository: AbsRepository() {
    private val pushRepository by lazy { PushRepository() }

    fun signIn() {
        val request = SigninRequest(pushToken = pushRepository.getPushToken())
        val response = ApiSession.api.signinAnonymous(request).execute()
        checkResponse(response)
        response.body()?.body?.saveSession()

        // The !! throws if the reply lacked a token or refresh value.
        saveTokens(response.body()?.body?.token!!, response.body()?.body?.refresh!!)
    }

    fun saveTokens(token: String, refreshToken: String) {
        val response = ApiSession.api.getMe().execute()
        checkResponse(response)
        // Tokens are saved only when the profile call returns a body.
        response.body()?.body?.updateSession()
            ?.saveToken(token, refreshToken)?.save()
    }

    fun updatePushToken() {
        val request = UpdateUserRequest(
            pushToken = pushRepository.getPushToken()
        )
        ApiSession.api.updateMe(request).execute()
    }
}
