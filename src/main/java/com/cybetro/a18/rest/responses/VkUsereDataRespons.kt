/*
 * One user record from the VK reply, with a first name, a last name and an optional photo_200
 * value.
 */
package com.cybetro.a18.rest.responses

import com.google.gson.annotations.SerializedName

data class VkUsereDataRespons(
	@SerializedName("first_name")
	val name: String,
	@SerializedName("last_name")
	val lastName: String,
	@SerializedName("photo_200")
	val photo: String?

)
