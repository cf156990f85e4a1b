/*
 * Holds one device call and turns its nullable API type string into a Type constant once, at
 * construction. Null or unknown strings become INVALID.
 */
package com.cybetro.a18.data.models

import java.util.Date

class DeviceCall(
    val createdAt: Date?,
    apiType: String?
) {
    val type: Type = Type.from(apiType)

    enum class Type( val api: String) {
        WAITER("waiter"),
        MANAGER("manager"),
        HOOKAH("hookah"),
        CHAT("chat"),
        INVALID("invalid"),
        CHECKOUT("checkout")
        ;

        companion object {
            fun from(apiType: String?): Type {

                // Matching is exact and case-sensitive, so "Waiter" lands in else and becomes
                // INVALID.
                return when(apiType) {
                    WAITER.api -> WAITER
                    MANAGER.api -> MANAGER
                    HOOKAH.api -> HOOKAH
                    CHAT.api -> CHAT
                    CHECKOUT.api -> CHECKOUT
                    else -> INVALID
                }
            }
        }

    }

    override fun toString() = "DeviceCall(createdAt=$createdAt, type=$type)"
}
