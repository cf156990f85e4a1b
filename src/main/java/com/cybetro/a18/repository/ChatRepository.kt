/*
 * Wraps the dialog API for chat: starting a dialog, reading its messages and sending one. Each
 * call runs synchronously, and failures surface as exceptions.
 */
package com.cybetro.a18.repository

import com.cybetro.a18.data.SessionManager
import com.cybetro.a18.data.models.Message
import com.cybetro.a18.exceptions.DeniedAnonimousException
import com.cybetro.a18.rest.apis.ApiDialog
import java.util.Date

class ChatRepository : AbsRepository() {

    private val api: ApiDialog by lazy { ApiDialog.create() }

    fun createDialog(id: String?): String? {
        val response = api.startDialog(id).execute()

        // A 403 becomes DeniedAnonimousException before checkResponse can turn it into an
        // ApiException or HttpException.
        if (!response.isSuccessful && response.code() == 403)
            throw DeniedAnonimousException()

        checkResponse(response)
        return response.body()?.body
    }

    fun getMessages(id: String?): List<Message>? =
        api.getDialogs(id).execute()
            .also { checkResponse(it) }
            .body()?.body!!.firstOrNull()?.data

    fun sendMessage(orderUid: String?, dialogUid: String?, text: String?): Message {
        api.sendMessage(orderUid, dialogUid, ApiDialog.MessageRequest(text)).execute().also {
            checkResponse(it)
        }

        // The returned message is built locally from the sent text and the current session, not
        // from the server's reply.
        return Message(text!!, isme = true, createdAt = Date(), username = SessionManager.getInstance().session?.username())
    }
}
