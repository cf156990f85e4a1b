/*
 * Namespace object grouping empty nested objects for constant categories.
 */
package com.cybetro.a18

object Constants {
    object RequestCode {}
    object Notifications {}
    object Workers {}
    object Activity {}
    object Views {}
}
