/*
 * Gson-mapped pair of an order uid and its status string.
 */
package com.cybetro.a18.rest.responses

import com.google.gson.annotations.SerializedName

data class OrderActivityItemResponse(
	@SerializedName("ouid")
	val ouid: String,
	@SerializedName("status")
	val status: String
)
