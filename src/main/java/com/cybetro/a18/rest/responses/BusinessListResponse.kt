/*
 * Wraps the server's business list and turns it into Business models, dropping any entry that is
 * inactive, deleted or hidden.
 */
package com.cybetro.a18.rest.responses

import com.google.gson.annotations.SerializedName
import com.cybetro.a18.data.models.Business

data class BusinessListResponse(
        @SerializedName("list") private val list: List<BusinessResponse>,
        @SerializedName("counter") private val counter: Int
) {
    fun getBusinesses(): List<Business> =
            list.filter { it.isActiveAndVisible() }
                    .map { it.toBusiness() }

}
