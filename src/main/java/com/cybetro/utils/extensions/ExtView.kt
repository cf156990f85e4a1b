/*
 * Small View extensions that turn booleans into visibility and enabled state; visible simply
 * forwards to setVisible, so false always hides with GONE, while changeVisibility lets a caller
 * keep the hidden view's space.
 */
package com.cybetro.utils.extensions

import android.view.View

/**
 * Shows the view, or removes it from the layout (GONE) for false or null.
 */
fun View.setVisible(visible: Boolean?) {
    visibility = if (visible == true) View.VISIBLE else View.GONE
}

fun View.visible(visible: Boolean) = setVisible(visible)

fun View.enable(enabled: Boolean) {
    isEnabled = enabled
}

/**
 * A hidden view is GONE, or only INVISIBLE (keeping its space) when gone is false.
 */
fun View.changeVisibility(visible: Boolean, gone: Boolean = true) {
    // visible wins over gone, so gone is only read when visible is false.
    visibility = when {
        visible -> View.VISIBLE
        gone -> View.GONE
        else -> View.INVISIBLE
    }
}
