@file:JvmName("SigninActivityKt")

package com.cybetro.a18.ui.activities

/**
 * onActivityResult routes only this code to Google sign-in; every other code is offered to the VK
 * handler.
 */
internal const val RC_SIGN_IN = 102
