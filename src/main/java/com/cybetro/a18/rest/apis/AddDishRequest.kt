/*
 * Builds the items list of uids for a dish request; each add appends in place, skips null, keeps
 * duplicates and returns this for chaining.
 */
package com.cybetro.a18.rest.apis

import com.google.gson.annotations.SerializedName
import com.cybetro.a18.data.models.Dish

data class AddDishRequest(
    @SerializedName("items") val items: MutableList<String> = mutableListOf()
) {
    fun addDish(dish: Dish?): AddDishRequest {
        dish?.run { items.add(uid) }
        return this
    }

    fun addItem(itemUid: String?): AddDishRequest {
        itemUid?.run { items.add(this) }
        return this
    }
}
