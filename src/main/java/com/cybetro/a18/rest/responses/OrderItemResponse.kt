/*
 * Maps one order line from JSON and converts it into an OrderItem model, linking it to its dish
 * and business.
 */
package com.cybetro.a18.rest.responses

import com.google.gson.annotations.SerializedName
import com.cybetro.a18.data.models.Business
import com.cybetro.a18.data.models.OrderItem
import com.cybetro.a18.data.utils.DbUtils
import java.util.Date

class OrderItemResponse(
	@SerializedName("ouid")
	private val orderUid: String,
	@SerializedName("sequence")
	private val sequence: String,
	@SerializedName("demand")
	private val demand: String,
	@SerializedName("iuid")
	private val itemUid: String,
	@SerializedName("price")
	private val price: Float,
	@SerializedName("name")
	private val name: String,
	@SerializedName("amount")
	private val amount: Int,
	@SerializedName("time_created")
	private val createdAt: Date,
	@SerializedName("duid")
	private val dishUid: String,
	@SerializedName("status")
	private val status: String
) {
	/**
	 * Copies the item uid, order uid, price, amount, status and dish uid, but not sequence,
	 * demand, name or createdAt.
	 */
	fun toBasketItem(business: Business?): OrderItem {
		return OrderItem().apply {
			uid = itemUid
			this.ouid = orderUid
			this.price = this@OrderItemResponse.price
			this.amount = this@OrderItemResponse.amount
			this.status = this@OrderItemResponse.status
			duid = dishUid
			// A null business leaves buid as an empty string.
			buid = business?.uid ?: ""

			// Runs after duid is set, because the lookup reads it.
			dish = DbUtils.findDish(duid)
		}
	}
}
