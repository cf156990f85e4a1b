/*
 * Maps API strings to dish states ranked by priority; fromApi returns INVALID for any unknown
 * string.
 */
package com.cybetro.a18.data.utils

enum class DishStatus(val api: String, val priority: Int) {
    PENDING("pending", 100),
    ORDERED("ordered", 100),
    PREPARING("prepearing", 200),

    READY("ready", 300),
    PAID("paid", 400),
    RETURNED("returned", 1000),
    INVALID("invalid", 1002);

    companion object {
        fun fromApi(name: String) = values().find { it.api == name } ?: INVALID
    }
}
