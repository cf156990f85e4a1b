/*
 * Keeps the current order for the UI and runs each order operation through execute from
 * CoroutineViewModel. The action calls OrderRepository or DynamicLinkRepository, most postActions
 * reload the current order from DbUtils, and onSuccess hands a result to updateOrder. updateOrder
 * publishes the order and then an Action on two LiveData streams. Most repository calls read the
 * order field, so each operation works on whatever order the last update left there.
 */
package com.cybetro.a18.viewmodels

import android.app.Application
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.cybetro.a18.data.models.Dish
import com.cybetro.a18.data.models.Order
import com.cybetro.a18.data.models.OrderItem
import com.cybetro.a18.data.utils.DbUtils
import com.cybetro.a18.repository.DynamicLinkRepository
import com.cybetro.a18.repository.OrderRepository
import com.cybetro.a18.viewmodels.OrderViewModel.Action.*
import com.cybetro.utils.CoroutineViewModel

class OrderViewModel(app: Application) : CoroutineViewModel(app) {
	/**
	 * Starts from the locally stored current order (see init) and is replaced both by postAction
	 * reloads and by updateOrder.
	 */
	var order: Order? = null
	/**
	 * Keeps the most recent non-null order, so it still holds the closed order after closeOrder
	 * clears order.
	 */
	var lastOrder: Order? = null
		private set
	private val orderRepo = OrderRepository()
	private val dynamicLinkRepo = DynamicLinkRepository()

	var payload: Any? = null

	val orderLiveData = MutableLiveData<Order>()
	val actionLiveData = MutableLiveData<Action>()

	init {
		order = DbUtils.findCurrentOrder()
	}

	/**
	 * The order is posted before the action, so an observer reacting to the action already sees
	 * the new order. Setting value rather than posting means callers must be on the main thread.
	 */
	private fun updateOrder(action: Action? = null, order: Order? = null) {
		this.order = order
		// A null order leaves lastOrder as it was.
		if (this.order != null && this.order != lastOrder) lastOrder = this.order
		orderLiveData.value = this.order
		action?.let { actionLiveData.value = it }
	}

	enum class Action {
		OPEN,
		ORDER_CREATED, DISH_ADDED, DISH_REMOVED, ORDERED, CHECKOUT, CLOSED
	}

	fun makeOrder() = execute(
		action = { orderRepo.checkoutOrder(order) },
		postAction = { order = DbUtils.findCurrentOrder() },
		onSuccess = { updateOrder(ORDERED, it) }
	)

	/**
	 * onSuccess posts the order field, which postAction reloads from DbUtils, not the result of
	 * addDishToCart.
	 */
	fun addDish(dish: Dish) =
		execute(
			action = { orderRepo.addDishToCart(order, dish) },
			postAction = { order = DbUtils.findCurrentOrder() },
			onSuccess = { updateOrder(DISH_ADDED, order) }
		)

	fun parseUri(uri: Uri) = dynamicLinkRepo.parseBuidDuid(uri)
	fun checkout() = execute(
		action = { orderRepo.requestWaiter(order) },
		postAction = { order = DbUtils.findCurrentOrder() },
		onSuccess = { updateOrder(CHECKOUT, order) }
	)

	/**
	 * No postAction here; the fetched order goes straight to updateOrder.
	 */
	fun checkOrder() = execute(
		action = { orderRepo.fetchActiveOrder() },
		onSuccess = { updateOrder(OPEN, it) }
	)

	/**
	 * The posted order is always null, whatever the reload finds.
	 */
	fun closeOrder() = execute(
		action = { orderRepo.removeOrder(order) },
		postAction = { order = DbUtils.findCurrentOrder() },
		onSuccess = { updateOrder(CLOSED, null) }
	)

	fun createOrder(buid: String?, duid: String?) = execute(
		action = { orderRepo.createOrder(buid, duid) },
		postAction = { order = DbUtils.findCurrentOrder() },
		onSuccess = { updateOrder(ORDER_CREATED, it) }
	)

	fun handleDeeplink(uri: Uri) = execute(
		action = {
			dynamicLinkRepo.parseBuidDuid(uri)?.let {
				// The first value of the parsed pair is used as buid and the second as duid.
				orderRepo.createOrder(it.first, it.second)
			}
		},
		onSuccess = { updateOrder(ORDER_CREATED, it) }
	)

	fun removeDish(item: OrderItem) =
		execute(
			action = { orderRepo.removeItem(order, item.uid) },
			postAction = { order = DbUtils.findCurrentOrder() },
			onSuccess = { updateOrder(DISH_REMOVED, order) }
		)

	/**
	 * An exception from refreshOrder goes to error and keeps the current order; a null result (an
	 * order no longer active) is stored as the current order and posted with no action.
	 */
	fun loadOrderInfo(force: Boolean) =
		execute(
			action = { orderRepo.refreshOrder(order, force = force) },
			postAction = { order = DbUtils.findCurrentOrder() },
			onSuccess = { updateOrder(order = it) }
		)
}
