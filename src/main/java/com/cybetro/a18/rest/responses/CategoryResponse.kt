/*
 * Converts a tag from the server into a Category, using the numeric id as a string uid and picking
 * a photo URL.
 */
package com.cybetro.a18.rest.responses

import com.google.gson.annotations.SerializedName
import com.cybetro.a18.data.models.Category

data class CategoryResponse(
        @SerializedName("id") private val id: Int = 0,
        @SerializedName("name") private val name: String = "",
        @SerializedName("url") private val url: String = ""
) {
    fun toCategory() = Category()
            .also {
                it.uid = id.toString()
                it.name = name
                // A non-empty url from the server wins. Otherwise ids 1 to 6 each get their own
                // fixed image, and any other id, including the default 0, gets the last one.
                it.photo = when {
                    url.isNotEmpty() -> url
                    id == 1 -> "https://i.imgur.com/gMVEbR8.jpg"
                    id == 2 -> "https://i.imgur.com/QqEclPp.jpg"
                    id == 3 -> "https://i.imgur.com/OTI2K4D.jpg"
                    id == 4 -> "https://i.imgur.com/2wgBNyZ.jpg"
                    id == 5 -> "https://i.imgur.com/9RslBif.jpg"
                    id == 6 -> "https://i.imgur.com/IOI9Co2.jpg"
                    else -> "https://i.imgur.com/IEnyAzt.jpg"
                }
            }
}
