/*
 * Holds one menu and its dishes as sent by the server, and converts them into the stored Alacarte
 * and Dish models for a given business. Callers read the menu and the dish list through the
 * getters, then pass the business's buid to each conversion. Both conversions return null when the
 * buid is null. The menu conversion also returns null when muid or name is missing.
 */
package com.cybetro.a18.rest.responses

import com.google.gson.annotations.SerializedName
import com.cybetro.a18.data.models.Alacarte
import com.cybetro.a18.data.models.Dish
import io.realm.RealmList
import java.util.Date

data class FullMenuResponse(
        @SerializedName("menu") private val menu: MenuItemResponse,
        @SerializedName("dishes") private val dishes: List<DishResponse>
) {
    fun getDishes() = dishes
    fun getMenu() = menu

    data class DishResponse(
            @SerializedName("duid") private val duid: String,
            @SerializedName("name") private val name: String,
            @SerializedName("price") private val price: Float,
            @SerializedName("description") private val description: String?,
            @SerializedName("energy") private val energy: Int?,
            @SerializedName("nutrients") private val nutrients: List<Int>?,
            @SerializedName("weight") private val weight: Int?,
            @SerializedName("is_active") private val isActive: Boolean,
            @SerializedName("menu_order_id") private val menuOrderId: Int,
            @SerializedName("gallery") private val gallery: List<MediaResponse>?
    ) {

        fun getMenuOrderId() = menuOrderId
        /**
         * The buid is handed to create and also assigned directly afterwards, so the dish carries
         * it either way.
         */
        fun toDish(buid: String?) = buid?.let {
            Dish().create(buid).also {
                it.uid = duid
                it.name = name
                it.description = description ?: ""
                it.energy = energy
                it.weight = weight
                it.price = price
                it.isActive = isActive
                it.buid = buid

                // The gallery is always set to a new list, empty when the response has no gallery,
                // and then filled with one Media per server entry.
                it.gallery = RealmList()
                gallery?.forEach { response ->
                    it.gallery?.add(response.toMedia())
                }

                // Nutrients are assigned only when the field is present; a missing field leaves
                // whatever create set.
                nutrients?.let { values ->
                    it.nutrients = RealmList<Int>().also { list -> list.addAll(values) }
                }
            }
        }
    }

    data class MenuItemResponse(
            @SerializedName("muid") private val muid: String?,
            @SerializedName("name") private val name: String?,
            @SerializedName("time_created") private val createdAt: Date?,
            @SerializedName("time_updated") private val updatedAt: Date?,
            @SerializedName("is_active") private val isActive: Boolean,
            @SerializedName("order_id") private val orderId: Int,
            @SerializedName("gallery") private val gallery: List<MediaResponse>?
    ) {

        fun getOrderId() = orderId
        /**
         * Dates may be null and are copied as they are.
         */
        fun toAlacarte(buid: String?) = if (muid != null && name != null && buid != null) {
            Alacarte().also {
                it.buid = buid
                it.uid = muid
                it.name = name
                it.createdAt = createdAt
                it.updatedAt = updatedAt
                it.isActive = isActive
                it.orderId = orderId
                it.gallery = RealmList()
                // The dish list starts empty, and this method does not fill it from getDishes,
                // which keeps the converted dishes separate.
                it.dishes = RealmList()

                gallery?.forEach { response ->
                    it.gallery?.add(response.toMedia())
                }

            }
        } else null

    }
}
