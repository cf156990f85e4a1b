/*
 * Activity extension that creates the request and registers the accepted block before wrapping it,
 * since wrapping is what sends the request.
 */
package com.cybetro.perms

import androidx.fragment.app.FragmentActivity

fun FragmentActivity.askPermission(
    vararg permissions: String,
    acceptedblock: (PermissionResult) -> Unit
): KotlinRuntimePermission {
    val permission = RuntimePermission.askPermission(this)
    permission.request(permissions.toList())
    permission.onAccepted {
        acceptedblock(it)
    }
    return KotlinRuntimePermission(permission)
}
