/*
 * Realm-stored order that keeps two item lists: `items` holds stored entries and `localItems`
 * collects dishes added through `add`. Totals and readiness checks all run on the union of both
 * lists. An item whose uid appears in both lists counts once, because `OrderItem` equality is by
 * uid. The raw `status` string is turned into an `OrderStatus` on each call.
 */
package com.cybetro.a18.data.models

import com.cybetro.a18.data.utils.DishStatus
import com.cybetro.a18.data.utils.OrderStatus
import com.cybetro.realm.DataModel

import io.realm.RealmList
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

import java.util.Date

@RealmClass
open class Order(
    @PrimaryKey var uid: String = "",
    var duid: String = "",
    var status: String = "",
    var tableName: String = "",
    var createdAt: Date = Date(),
    var updatedAt: Date = Date(),
    var items: RealmList<OrderItem> = RealmList(),
    var localItems: RealmList<OrderItem> = RealmList(),

    var business: Business? = null
) : DataModel {

    /**
     * Returns the order itself so calls can chain; the new item takes the order's current uid as
     * its `ouid` and copies the dish price.
     */
    fun add(dish: Dish) = this.also {
        localItems.add(OrderItem(ouid = uid, price = dish.price, dish = dish))
    }

    // Stored items together with locally added ones
    fun items(): Set<OrderItem> = items.union(localItems)
    /**
     * Sums `cost()` over the union, so a shared item is billed once; e.g. 5.0×2 plus 3.0×1 gives
     * 13.0.
     */
    fun price(): Float = items().map{ it.cost() }.sum()

    fun status() = OrderStatus.fromApi(status)
    fun isReadyCheckout(): Boolean = items().any { it.isReadyPay() }
    fun isReadyMakeOrder(): Boolean = items().any { it.isOpen() }
    /**
     * Every status except the two closed ones counts as active.
     */
    fun isActive(): Boolean = status() !in listOf(OrderStatus.CLOSED, OrderStatus.AUTO_CLOSED)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Order
        return uid == other.uid
    }

    override fun hashCode(): Int = uid.hashCode()

    override fun toString(): String = "Order(uid=${uid.take(4)})"

    /**
     * Returns false as soon as any item is READY, PREPARING or ORDERED; an order with no items can
     * close.
     */
    fun canClose(): Boolean {
        items().forEach { item ->
            if (item.status() in listOf(DishStatus.READY, DishStatus.PREPARING, DishStatus.ORDERED)) return false
        }
        return true
    }
}
