/*
 * Wraps a RuntimePermission so that building the wrapper sends the request right away, and
 * onDeclined attaches a handler to the response and returns the wrapper for chaining.
 */
package com.cybetro.perms

import com.cybetro.perms.callbacks.ResponseCallback

class KotlinRuntimePermission(private val runtimePermission: RuntimePermission) {

    init {
        runtimePermission.ask()
    }

    fun onDeclined(block: (PermissionResult) -> Unit): KotlinRuntimePermission {
        runtimePermission.onResponse(
            object : ResponseCallback {
                override fun onResponse(result: PermissionResult) {
                    // The block runs if either denial check is true, so a response that passes
                    // neither check is ignored.
                    if (result.hasDenied() || result.hasForeverDenied())
                        block(result)
                }
            }
        )

        return this
    }

}
