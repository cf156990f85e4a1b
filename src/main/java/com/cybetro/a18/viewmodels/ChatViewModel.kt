/*
 * Runs one chat on the shared state of AbsChatViewModel: create stores the chat id and the dialog
 * uid returned by createDialog, and refresh loads that chat's messages. sendMessage needs both ids
 * and moves the action from SENDIND to SENT.
 */
package com.cybetro.a18.viewmodels

import android.app.Application

class ChatViewModel(app: Application) : AbsChatViewModel(app) {
    /**
     * Holding lock keeps this read from overlapping create, which writes dialogUid under the
     * same lock.
     */
    override fun refresh() = execute({ synchronized(lock) { chatRepository.getMessages(currentChatId) } },
            null, { it?.also { messagesLiveData.value = it } })

    fun create(chatId: String?) = execute({
        synchronized(lock) { dialogUid = chatRepository.createDialog(chatId) }
    }, { currentChatId = chatId })

    fun sendMessage(message: String) = execute({
        chatRepository.sendMessage(currentChatId, dialogUid, message)
    }, { actionLiveData.value = Action.SENDIND }, {
        // The sent message goes to index 0, ahead of the loaded ones; a null result leaves the
        // list unchanged but SENT is still set.
        it?.let { sent -> messagesLiveData.value = messagesLiveData.value.orEmpty().toMutableList().apply { add(0, sent) } }
        actionLiveData.value = Action.SENT
    })
}
