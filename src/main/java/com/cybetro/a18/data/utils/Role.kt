/*
 * Maps user roles to API strings; the companion object is empty.
 */
package com.cybetro.a18.data.utils

enum class Role(val api: String) {
    WAITER("waiter"), ADMIN("administrator"), MANAGER("manager"), INVALID("invalid");

    companion object
}
