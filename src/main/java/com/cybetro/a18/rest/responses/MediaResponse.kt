/*
 * Copies a server image entry's size variants into a Media model as they are, with any of them
 * allowed to be null, and marks the entry as coming from the server.
 */
package com.cybetro.a18.rest.responses

import com.google.gson.annotations.SerializedName
import com.cybetro.a18.data.models.Media

data class MediaResponse(
        @SerializedName("raw") private val raw: String?,
        @SerializedName("ext") private val ext: String?,
        @SerializedName("small") private val small: String?,
        @SerializedName("thumb") private val thumb: String?,
        @SerializedName("medium") private val medium: String?
) {
    fun toMedia() = Media().also {
        it.raw = raw
        it.ext = ext
        it.small = small
        it.thumb = thumb
        it.medium = medium
        it.isServer = true
    }
}
