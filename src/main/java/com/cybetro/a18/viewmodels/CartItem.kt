/*
 * Pairs a dish with its order item and a mutable quantity that starts at zero.
 */
package com.cybetro.a18.viewmodels

import com.cybetro.a18.data.models.Dish
import com.cybetro.a18.data.models.OrderItem

data class CartItem(val dish: Dish,
                    var quantity : Int = 0,
                    val orderItem: OrderItem)
