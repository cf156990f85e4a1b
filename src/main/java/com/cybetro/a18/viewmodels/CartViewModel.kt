/*
 * Loads the cart items of a given order through the order repository and publishes them in items;
 * no second step is given to execute.
 */
package com.cybetro.a18.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.cybetro.a18.data.models.Order
import com.cybetro.a18.repository.OrderRepository
import com.cybetro.utils.CoroutineViewModel

class CartViewModel(app: Application) : CoroutineViewModel(app) {
    private val orderRepository = OrderRepository()

    val items = MutableLiveData<List<CartItem>>()

    fun cartItems(order: Order?) = execute({
        orderRepository.getCartItems(order)
    }, null, { items.value = it })
}
