/*
 * Base for chat view models that tracks the current chat id and exposes message lists and
 * send-state actions as LiveData. Subclasses supply refresh, which matchChat triggers.
 */
package com.cybetro.a18.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.cybetro.a18.data.models.Message
import com.cybetro.a18.repository.ChatRepository
import com.cybetro.utils.CoroutineViewModel
import kotlinx.coroutines.Job

abstract class AbsChatViewModel(app: Application) : CoroutineViewModel(app) {
    protected val chatRepository = ChatRepository()
    protected val lock = Object()

    protected var dialogUid: String? = null
    var currentChatId: String? = null
    val messagesLiveData = MutableLiveData<List<Message>>()
    val actionLiveData = MutableLiveData<Action>()

    /**
     * Refreshes only when the id equals currentChatId; two nulls also count as a match.
     */
    fun matchChat(chatId: String?): Boolean {
        val match = chatId == currentChatId
        if (match) refresh()

        return match
    }

    abstract fun refresh(): Job?

    enum class Action { SENDIND, SENT }
}
