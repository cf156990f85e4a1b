/*
 * Gson-mapped reply that pairs one business with one order.
 */
package com.cybetro.a18.rest.responses

import com.google.gson.annotations.SerializedName

data class OrderDataResponse(
	@SerializedName("business")
	val business: BusinessResponse,
	@SerializedName("order")
	val order: OrderResponse
)
