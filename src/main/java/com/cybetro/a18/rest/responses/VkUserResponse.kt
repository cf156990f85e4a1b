/*
 * Gson-mapped VK reply whose response field lists user records.
 */
package com.cybetro.a18.rest.responses

import com.google.gson.annotations.SerializedName

data class VkUserResponse(
	@SerializedName("response")
	val response: List<VkUsereDataRespons>
)
