/*
 * A chat message value; only isme can change after construction.
 */
package com.cybetro.a18.data.models

import java.util.Date

data class Message(
    val text: String,
    var isme: Boolean,
    val createdAt: Date,
    val username: String?
)
