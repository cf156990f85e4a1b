/*
 * Backs a sign-in screen. signInWithGoogle and signInWithVk only post an Action, and the observer
 * starts the matching flow. Google results come back through onGoogleSignedIn, and VK results come
 * back through handleVkActivityResult, which calls requestVkMe once login succeeds. Each
 * repository call runs inside launchAsyncWithProgress, and its result is posted to
 * sessionLiveData.
 */
package com.cybetro.a18.viewmodels

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.cybetro.a18.data.models.Session
import com.cybetro.a18.repository.OAuthRepository
import com.cybetro.utils.CoroutineViewModel
import com.vk.api.sdk.VK
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.auth.VKAuthCallback

class SigninViewModel(app: Application) : CoroutineViewModel(app){
    enum class Action { SIGNIN_VK, SIGNIN_GOOGLE}

    private val oAuthRepository by lazy { OAuthRepository() }
    val sessionLiveData = MutableLiveData<Session?>()
    val actionLiveData = MutableLiveData<Action>()

    private fun requestVkMe(token: VKAccessToken) = launchAsyncWithProgress({
        oAuthRepository.onVkSignedIn(token)
    }, onFinished = sessionLiveData::setValue)

    fun startGoogleSignIn(activity: Activity, requestCode: Int){
        oAuthRepository.startGoogleSignIn(activity, requestCode)
    }

    fun onGoogleSignedIn(intent: Intent?) = launchAsyncWithProgress({
        oAuthRepository.onGoogleSignedIn(intent)
    }, onFinished = sessionLiveData::setValue)


    fun handleVkActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val callback = object : VKAuthCallback {
            override fun onLogin(token: VKAccessToken) {
                requestVkMe(token)
            }

            override fun onLoginFailed(errorCode: Int) {
            }
        }
        // Returns the VK SDK's answer on whether it handled this activity result. A failed login
        // posts nothing, so sessionLiveData keeps its previous value.
        return VK.onActivityResult(requestCode, resultCode, data, callback)
    }

    fun signInWithGoogle() {
        actionLiveData.value = Action.SIGNIN_GOOGLE
    }
    fun signInWithVk() {
        actionLiveData.value = Action.SIGNIN_VK
    }

    /**
     * Posts whatever session the repository reports as current once the call finishes.
     */
    fun signout() = launchAsyncWithProgress({
        oAuthRepository.getCurrentSession()
    }, onFinished = { sessionLiveData.value = it })
}
