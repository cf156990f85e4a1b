/*
 * Realm-stored order line whose primary key defaults to a random UUID, starting at amount 1 and
 * PENDING status. The raw `status` string is mapped to a `DishStatus` on each call, and `Order`
 * aggregates these checks and costs.
 */
package com.cybetro.a18.data.models

import com.cybetro.a18.data.utils.DishStatus
import com.cybetro.a18.data.utils.OrderUtils
import com.cybetro.realm.DataModel

import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

import java.util.Date
import java.util.UUID

@RealmClass
open class OrderItem(
    @PrimaryKey var uid: String = UUID.randomUUID().toString(),
    var ouid: String = "",
    var price: Float = 0f,
    var amount: Int = 1,
    var status: String = DishStatus.PENDING.api,
    var duid: String = "",
    var buid: String = "",
    var dish: Dish? = null,
    var createdAt: Date = Date()
): DataModel {
    fun status() = DishStatus.fromApi(status)
    fun statusResId(): Int = OrderUtils.getStatusResId(status())

    /**
     * Line total, e.g. price 4.5 and amount 3 give 13.5.
     */
    fun cost(): Float = price * amount
    /**
     * Only READY items count as payable.
     */
    fun isReadyPay() = status() in listOf(DishStatus.READY)
    /**
     * Only PENDING items count as open.
     */
    fun isOpen() = status() in listOf(DishStatus.PENDING)
    /**
     * Equality uses uid alone, matching `hashCode`, so `Order.items()` drops an item held in both
     * lists.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OrderItem
        return uid == other.uid
    }

    override fun hashCode(): Int = uid.hashCode()

    override fun toString(): String = "OrderItem(price=$price, status='$status', dish=${dish?.name})"
}
