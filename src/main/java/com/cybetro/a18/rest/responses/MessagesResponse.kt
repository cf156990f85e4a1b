/*
 * Holds a deserialized message list that callers read only through data, as Message models.
 */
package com.cybetro.a18.rest.responses

import com.google.gson.annotations.SerializedName
import com.cybetro.a18.data.models.Message
import java.util.Date

data class MessagesResponse(
	@SerializedName("duid")
	private val duid: String?,
	@SerializedName("time_created")
	private val createdAt: Date?,
	@SerializedName("messages")
	private val messages: List<MessageResponse>?
) {
	/**
	 * A null list yields an empty one, and entries failing isValid are dropped before conversion.
	 */
	val data: List<Message>
		get() = messages?.filter { it.isValid() }?.map { it.toMessage() } ?: emptyList()
}
