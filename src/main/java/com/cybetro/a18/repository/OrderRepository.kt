/*
 * Keeps the diner's order in step with the server: creating it, finding the active one, building
 * the cart, sending dish changes and checking out. Orders are cached locally, and SessionManager's
 * current order id is set on create and fetch and cleared on remove. Dishes added locally wait in
 * localItems until syncOrderItems replaces the server's dish list with them. refreshOrder is the
 * shared reload path and skips the server for recently updated orders unless forced. Each call
 * blocks on execute.
 */
package com.cybetro.a18.repository

import com.cybetro.a18.data.SessionManager
import com.cybetro.a18.data.models.Business
import com.cybetro.a18.data.models.Dish
import com.cybetro.a18.data.models.Order
import com.cybetro.a18.data.utils.DbUtils
import com.cybetro.a18.data.utils.OrderStatus
import com.cybetro.a18.errors.OrderCreateException
import com.cybetro.a18.rest.apis.AddDishRequest
import com.cybetro.a18.rest.apis.ApiBusiness
import com.cybetro.a18.rest.apis.ApiOrder
import com.cybetro.a18.rest.apis.CreateOrderRequest
import com.cybetro.a18.rest.responses.YResponse
import com.cybetro.a18.viewmodels.CartItem
import retrofit2.Response
import java.util.concurrent.TimeUnit

class OrderRepository: AbsRepository() {

    private val orderApi: ApiOrder
        get() = ApiOrder.api

    /**
     * Throws OrderCreateException when the server returns no order uid; a null duid is stored as
     * "". The new order is saved as PENDING and made current.
     */
    fun createOrder(businessUid: String?, duid: String?): Order {
        val ouid = ApiOrder.api.createOrder(
            CreateOrderRequest(businessUid, duid)
        ).execute().body()?.body ?:
        throw OrderCreateException()

        //Reload the business menu
        MenuRepository()
            .loadList(businessUid)

        // A missing business makes this cast throw, since null cannot be cast to Business.
        val businessEntity = ApiBusiness.api.getBusiness(businessUid)
            .execute().body()?.body?.toBusiness()?.save() as Business

        return Order(
            ouid, duid ?: "", OrderStatus.PENDING.api, business = businessEntity
        )
            .also {
                it.save()
                SessionManager.getInstance().setCurrentOrderId(ouid)
            }
    }

    fun fetchActiveOrder(): Order? {
        val res = orderApi
            .getActivities().execute().body()?.body

        // The first activity whose status is neither closed nor autoclosed wins; with none, ouid
        // is null.
        val ouid = res
            ?.orders?.firstOrNull {  it.status !in listOf("closed", "autoclosed") }
            ?.ouid

        //try the local cache first, otherwise load by uid
        val cached = DbUtils.findOrder(ouid)
        // Both branches force a server reload, and a null result clears the current order id.
        val order = if (cached != null) refreshOrder(cached, force = true)
            else ouid?.let { refreshOrder(ouid = it, force = true) }

        SessionManager.getInstance()
            .setCurrentOrderId(order?.uid)

        return order
    }

    /**
     * A null order adds nothing and yields an empty cart.
     */
    fun addDishToCart(order: Order?, dish: Dish): List<CartItem> {
        order?.add(dish)?.save()
        return getCartItems(order)
    }

    /**
     * Groups items by dish uid and item status, counting each match: two pending pizzas and one
     * served pizza give two rows, with quantities 2 and 1, sorted by dish name. Every item needs a
     * dish, or the !! throws.
     */
    fun getCartItems(order: Order?): List<CartItem> = mutableListOf<CartItem>()
        .apply {
            order?.items()?.forEach { orderItem ->
                val cartItem = this
                    .firstOrNull { it.dish.uid == orderItem.dish?.uid && it.orderItem.status() == orderItem.status() }
                    .run {
                        //Initialize new item
                        this ?: CartItem(orderItem.dish!!, orderItem = orderItem)
                            .also { add(it) }
                    }
                cartItem.quantity++
            }
        }
        .sortedBy { it.dish.name }

    /**
     * Sends a checkout by business and device uid and returns the raw response for the caller to
     * inspect.
     */
    fun requestWaiter(order: Order?): Response<YResponse<String>> = orderApi
        .checkoutOrder(order?.business?.uid, order?.duid).execute()

    /**
     * The current order id is cleared whatever the cancel response was.
     */
    fun removeOrder(order: Order?) {
        orderApi.cancelOrder(order?.uid).execute()
        SessionManager.getInstance().setCurrentOrderId(null)
    }

    /**
     * Without force, a server call happens only when the order was updated more than five minutes
     * ago. toMinutes truncates, so 5 min 59 s still counts as 5 and stays local. A call with only
     * ouid and no force never reaches the server and returns null.
     */
    fun refreshOrder(order: Order? = null, ouid: String? = null, force: Boolean = false): Order? {

        val reallyForce = force || order?.let {
            val timeDiff = System.currentTimeMillis() - order.updatedAt.time
            TimeUnit.MILLISECONDS.toMinutes(timeDiff) > 5
        } ?: false

        //recently updated, no server request
        if (!reallyForce) {
            // Reloads from the local store; as? gives null if the result is not an Order.
            return order?.refresh() as? Order
        }

        //the order's own uid takes precedence over the given one
        val realOuid = order?.uid ?: ouid ?:
            throw Exception("Invalid ouid")

        val remote = orderApi.getOrder(realOuid).execute().body()?.body ?:
            throw Exception("Invalid order")

        // The remote order is merged into the local one and saved; an inactive order is returned
        // as null though it stays saved.
        return (remote.order.toOrder(remote.business.toBusiness(), order)
            .save() as Order)
            .run {
                if (isActive()) this else null
            }
    }

    fun checkoutOrder(order: Order?): Order? {
        // Local dishes are pushed first so the server checks out the full list.
        syncOrderItems(order)
        orderApi.updateOrder(order?.uid).execute()

        return refreshOrder(order, force = true)
    }

    fun syncOrderItems(order: Order?): Order? {
        val body = AddDishRequest().apply {
            order?.localItems?.forEach {
                addDish(it.dish)
            }
        }

        // localItems are cleared once the request returns, whatever its status code, and then the
        // order is reloaded.
        orderApi.replaceDishes(order?.uid, order?.business?.uid, body).execute()
        order?.localItems?.clear()

        return refreshOrder(order, force = true)
    }

    /**
     * Returns silently if the order or its business is missing. Both lists are searched: a local
     * item is just dropped, while a server item also needs a remove request.
     */
    fun removeItem(order: Order?, iuid: String) {
        order ?: return
        val buid =  order.business?.uid ?: return

        order.localItems.run {
            firstOrNull { it.uid == iuid }?.let { remove(it) }
        }

        order.items.run {
            // return@run leaves only the run block, so the order is still saved below.
            val orderItem = firstOrNull { it.uid == iuid } ?: return@run
            remove(orderItem)

            val body = AddDishRequest().apply {
                addItem(iuid)
            }
            orderApi.removeDishes(order.uid, buid, body).execute()
        }

        order.save()
    }
}
