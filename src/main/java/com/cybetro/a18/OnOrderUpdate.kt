/*
 * Single-field data class holding one nullable ouid value.
 */
package com.cybetro.a18

data class OnOrderUpdate(
    val ouid: String?
)
