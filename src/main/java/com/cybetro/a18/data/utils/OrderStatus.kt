package com.cybetro.a18.data.utils

/**
 * fromApi needs the exact api string. Anything else, including a case difference, becomes INVALID.
 */
enum class OrderStatus(val api: String) {
    PENDING("pending"),
    PREPARING("prepearing"),
    EMPTY("empty"), //order without any dishes
    CLOSED("closed"),
    AUTO_CLOSED("autoclosed"), // order won't paid on last status
    READY("ready"), // all dishes ready
    PAID("paid"),
    INVALID("invalid");

    companion object {
        fun fromApi(name: String) = values().find { it.api == name } ?: INVALID
    }
}
