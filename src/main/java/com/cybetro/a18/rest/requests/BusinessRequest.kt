/*
 * Wraps a single nullable business identifier sent as buid and gives value equality on that field.
 * Two instances whose identifiers are both null are equal and both hash to 0.
 */
package com.cybetro.a18.rest.requests

import com.google.gson.annotations.SerializedName

class BusinessRequest {
    @SerializedName("buid") var businessUid: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BusinessRequest) return false

        if (businessUid != other.businessUid) return false

        return true
    }

    override fun hashCode(): Int {
        return businessUid?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "BusinessRequest(buid=${businessUid})"
    }
}
