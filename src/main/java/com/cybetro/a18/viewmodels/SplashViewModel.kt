/*
 * Chooses where the splash screen goes next. checkSession posts RESTORE_SESSION at once when
 * SessionManager holds tokens. Otherwise skip signs in, updates the push token and then posts
 * RESTORE_SESSION as well. ACTIVE_ORDER is posted only through navigateToActiveOrder.
 */
package com.cybetro.a18.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.cybetro.a18.data.SessionManager
import com.cybetro.a18.repository.SessionRepository

class SplashViewModel(application: Application) : AbsViewModel(application) {
    enum class State { RESTORE_SESSION, COMPLETE, ACTIVE_ORDER }

    private val sessionRepository = SessionRepository()

    val stateLiveData = MutableLiveData<State>()

    var pendingCredentials: Pair<String, String>? = null

    fun navigateToActiveOrder(){
        stateLiveData.value = State.ACTIVE_ORDER
    }

    fun skip() = launchAsyncWithProgress({
        sessionRepository.signIn()
        // Runs after signIn, so the push token is updated only once sign-in has returned.
        sessionRepository.updatePushToken()
    }, onFinished = { stateLiveData.value = State.RESTORE_SESSION })


    fun checkSession(){
        val hasTokens = SessionManager.getInstance().hasTokens()
        if (hasTokens) stateLiveData.value = State.RESTORE_SESSION
        else skip()
    }
}
