/*
 * Gson-mapped list of order uid and status pairs.
 */
package com.cybetro.a18.rest.responses

import com.google.gson.annotations.SerializedName

data class OrdersActivityResponse(
	@SerializedName("orders")
	val orders: List<OrderActivityItemResponse>
)
