/*
 * Maps one business record from the server onto a Business model, reusing a stored copy found by
 * buid when there is one. The list wrapper calls isActiveAndVisible first and converts only the
 * records that pass it. Each conversion rebuilds the business's call types, categories and gallery
 * from the response, so the model reflects the latest payload for those lists.
 */
package com.cybetro.a18.rest.responses

import com.google.gson.annotations.SerializedName
import com.cybetro.a18.data.models.Business
import com.cybetro.a18.data.models.DeviceCall
import com.cybetro.a18.data.utils.DbUtils
import java.util.Date

data class BusinessResponse(
        @SerializedName("distance") private val distance: Int,
        @SerializedName("buid") private val buid: String,
        @SerializedName("name") private val name: String,
        @SerializedName("address") private val address: String,
        @SerializedName("description") private val description: String?,
        @SerializedName("phone") private val phone: String?,
        @SerializedName("latitude") private val latitude: Double,
        @SerializedName("longitude") private val longitude: Double,
        @SerializedName("time_created") private val createdAt: Date,
        @SerializedName("visible") private val visible: Boolean,
        @SerializedName("is_active") private val isActive: Boolean,
        @SerializedName("deleted") private val isDeleted: Boolean,

        @SerializedName("can_call_waiter") private val isWaiterCall: Boolean,
        @SerializedName("can_call_hookah") private val isHookahCall: Boolean,
        @SerializedName("can_call_manager") private val isManagerCall: Boolean,
        @SerializedName("chat_enabled") private val chatEnabled: Boolean,

        @SerializedName("gallery") private val gallery: List<MediaResponse>?,
        @SerializedName("tags") private val categories: List<CategoryResponse>?
) {

    /**
     * When the lookup finds a business, that same object is changed in place and returned, rather
     * than a new one being built.
     */
    fun toBusiness(): Business {

        // A business already stored under this buid is reused, so its name, address and
        // coordinates are not updated from the response; the distance (never stored) is.
        val business = DbUtils.findBusiness(buid) ?: Business(
                buid, name, description ?: "", phone ?: "",
                latitude = latitude, longitude = longitude, address = address,
                distance = distance
        )
        business.distance = distance

        // The three collections are cleared before refilling, so call types, tags or images
        // dropped on the server do not linger from an earlier conversion.
        business.categories.clear()
        business.gallery.clear()
        business.calls.clear()

        // Each enabled flag adds the enum constant's name as a string, in fixed order; for
        // example, waiter and chat enabled gives [WAITER, CHAT].
        if (isWaiterCall)  business.calls.add(DeviceCall.Type.WAITER.name)
        if (isHookahCall)  business.calls.add(DeviceCall.Type.HOOKAH.name)
        if (isManagerCall)  business.calls.add(DeviceCall.Type.MANAGER.name)
        if (chatEnabled)  business.calls.add(DeviceCall.Type.CHAT.name)
        // A missing tags or gallery field leaves the cleared list empty instead of failing.
        business.categories.addAll(categories?.map { it.toCategory() } ?: emptyList())
        business.gallery.addAll(gallery?.map { it.toMedia() } ?: emptyList())

        return business
    }

    // the build flavor ("prod") is compared with "stage"; only a stage build ignores the visibility flag
    fun isActiveAndVisible() = isActive && !isDeleted && if ("prod" == "stage") true else visible
}
