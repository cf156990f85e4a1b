/*
 * Signs a user in through Google or VK and ties that account to the app's server session. For
 * Google, startGoogleSignIn opens the sign-in screen, and the intent the activity gets back is
 * then passed to onGoogleSignedIn; VK instead hands its token straight to onVkSignedIn. Both first
 * try to link the account to the current user, and on a 409 reply they log in to it instead.
 * Either way they finish by reloading the profile through fetchCurrentSession. Every network call
 * here blocks, so none of these methods can run on the main thread.
 */
package com.cybetro.a18.repository

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import com.cybetro.a18.R
import com.cybetro.a18.data.SessionManager
import com.cybetro.a18.data.models.Session
import com.cybetro.a18.rest.apis.ApiSession
import com.cybetro.a18.rest.requests.UpdateUserRequest
import com.cybetro.a18.rest.responses.VkUserResponse
import com.cybetro.a18.ui.utils.NetworkUtils
import com.vk.api.sdk.VK
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.requests.VKRequest

class OAuthRepository {

    /**
     * Signs in anonymously first, then returns whatever session SessionManager holds afterwards,
     * which may be null.
     */
    fun getCurrentSession(): Session? {
        SessionRepository().signIn()
        return SessionManager.getInstance().session
    }

    private fun fetchCurrentSession(): Session? {
        // A failed or empty reply leaves result null, but the push token update below still runs.
        val me = ApiSession.api.getMe().execute().body()
        val result = me?.body?.updateSession()

        SessionRepository()
            .updatePushToken()

        return result
    }

    /**
     * Requests email and an ID token for the configured web client. The sign-in result comes back
     * to the activity's result callback under reqCode.
     */
    fun startGoogleSignIn(activity: Activity, reqCode: Int): GoogleSignInClient {
        val gOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken(activity.getString(R.string.default_web_client_id))
            .build()

        val gClient   = GoogleSignIn.getClient(activity, gOptions)
        activity.startActivityForResult(
            gClient.signInIntent, reqCode
        )

        return gClient
    }

    fun onGoogleSignedIn(intent: Intent?): Session? {
        // Blocks until sign-in finishes; Tasks.await throws if the task failed, so a cancelled
        // sign-in ends here as an exception.
        val account = Tasks.await(GoogleSignIn.getSignedInAccountFromIntent(intent))

        val authRequest = UpdateUserRequest(
            googleId    = account.id,
            googleToken = account.idToken
        )
        val result = ApiSession.api.linkGoogle(authRequest).execute()

        // A 409 reply to linking falls back to a Google login with the account email added, and
        // saves that session with the Google id set on it.
        if (result.code() == 409) {
            authRequest.email = account.email

            ApiSession.api.loginGoogle(authRequest).execute()
                .body()?.body
                ?.saveSession { it?.googleId = account.id }
        }

        // Whichever path was taken, the profile is reloaded from the server.
        return fetchCurrentSession()
    }

    fun onVkSignedIn(token: VKAccessToken): Session? {
        var result: Session? = null

        // Asks VK for the signed-in user with the photo_200 field; the raw result is parsed as
        // VkUserResponse and only the first user is used.
        val request = VKRequest<Any>("users.get")
        request.addParam("fields", "photo_200")
        val response  = VK.executeSync(request).toString()

        val vkUser = Gson().fromJson(response, VkUserResponse::class.java).response.firstOrNull()

        // With no VK user, nothing is sent to the server and null is returned.
        vkUser?.let {
            val authRequest = UpdateUserRequest(
                vkToken     = token.accessToken,
                username    = "${vkUser.name} ${vkUser.lastName}".trim(),
                photo       = vkUser.photo,
                vkId        = token.userId,
                email       = token.email,
                ip          = NetworkUtils.getIpAddress()
            )

            val apiResult = ApiSession.api.linkVk(authRequest).execute()

            // Same link-then-login fallback as Google, storing the VK user id as a string on the
            // saved session.
            if (apiResult.code() == 409) {
                ApiSession.api.loginVk(authRequest).execute()
                    .body()?.body
                    ?.saveSession { it?.vkId = "${token.userId}" }
            }

            result = fetchCurrentSession()
        }

        return result
    }
}
