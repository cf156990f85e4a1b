/*
 * Gson body holding two identifiers, buid and duid, either of which may be null.
 */
package com.cybetro.a18.rest.apis

import com.google.gson.annotations.SerializedName

data class CreateOrderRequest(
        @SerializedName("buid") private val buid: String?,
        @SerializedName("duid") private val duid: String?)
