/*
 * Enables or disables a view, dimming it to 70% opacity when disabled.
 */
package com.cybetro.a18.ui.utils

import android.view.View

fun View.setViewEnabled(enabled: Boolean): View {
    alpha = if (enabled) 1f else 0.7f
    isEnabled = enabled
    return this
}
