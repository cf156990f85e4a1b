/*
 * Holds the notification payload model: a string map plus optional device and employee
 * identifiers, serialized by Gson under data, duid and euid. Equality and hashing use only the
 * map, so two Data objects with the same map but different identifiers are equal.
 */
package com.cybetro.a18.rest.notifications

import com.google.gson.annotations.SerializedName
import com.cybetro.a18.rest.requests.SimpleRequest

class NotificationSender {

    @Suppress("unused")
    class Data: SimpleRequest() {
        /**
         * Stays unset until it is assigned or filled by Gson, and toString, equals and hashCode
         * throw if they read it while it is still unset.
         */
        @SerializedName("data") lateinit var payload: Map<String, String>
        @SerializedName("duid") var deviceUid: String? = null
        @SerializedName("euid") var employeeUid: String? = null

        override fun toString(): String {
            return "Data(data=${payload.toString().replace(",", ", \n")}, duid=$deviceUid, euid=$employeeUid)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false

            if (payload != other.payload) return false

            return true
        }

        override fun hashCode(): Int {
            return payload.hashCode()
        }
    }

    companion object
}
