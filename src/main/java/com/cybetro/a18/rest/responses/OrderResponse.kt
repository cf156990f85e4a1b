/*
 * Maps an order and its items from JSON into an Order model, either updating a given order or
 * building a new one. Each item is converted through toBasketItem with the same business.
 */
package com.cybetro.a18.rest.responses

import com.google.gson.annotations.SerializedName
import com.cybetro.a18.data.models.Business
import com.cybetro.a18.data.models.Order
import java.util.Date

class OrderResponse(
	@SerializedName("ouid")
	private val orderUid: String,
	@SerializedName("sequence")
	private val sequence: String,
	@SerializedName("time_created")
	private val createdAt: Date,
	@SerializedName("time_updated")
	private val updatedAt: Date?,
	@SerializedName("euid")
	private val employeeUid: String,
	@SerializedName("duid")
	private val deviceUid: String,
	@SerializedName("status")
	private val status: String,
	@SerializedName("tableName")
	private val tableName: String,
	@SerializedName("items")
	private val items: List<OrderItemResponse>
) {
	/**
	 * When an existing order is passed, it is reused and keeps its uid, duid and createdAt.
	 * Otherwise a new order is built.
	 */
	fun toOrder(business: Business?, order: Order?): Order {
		return (order ?: Order(
			uid = orderUid,
			duid = deviceUid,
			tableName = tableName,
			createdAt = createdAt,
			business = business)).apply {
			// A null updatedAt falls back to the order's createdAt, which on a reused order is its
			// stored value rather than this response's.
			this.updatedAt = this@OrderResponse.updatedAt ?: this.createdAt
			this.status = this@OrderResponse.status
			// Clearing first makes the item list match the response instead of appending
			// duplicates to a reused order.
			this.items.clear()
			// Set here so that a reused order also takes the table name from the response.
			this.tableName = this@OrderResponse.tableName
			this.items.addAll(this@OrderResponse.items.map { it.toBasketItem(business) })
		}
	}

}
