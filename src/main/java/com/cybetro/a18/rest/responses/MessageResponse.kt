/*
 * Converts a chat message from the server into a Message model.
 */
package com.cybetro.a18.rest.responses

import com.google.gson.annotations.SerializedName
import com.cybetro.a18.data.models.Message
import java.util.Date

data class MessageResponse(
        @SerializedName("text") private val text: String?,
        @SerializedName("isme") private val isme: Boolean?,
        @SerializedName("time_created") private val createdAt: Date?,
        @SerializedName("username") private val username: String
) {
    /**
     * Throws if text, isme or createdAt is null, so callers should call isValid first; isValid
     * also rejects empty text.
     */
    fun toMessage() =
            Message(text!!, isme!!, createdAt!!, username)

    fun isValid() = !text.isNullOrEmpty() && isme != null && createdAt != null
}
