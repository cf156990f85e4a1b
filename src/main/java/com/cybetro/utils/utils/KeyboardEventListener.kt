/*
 * Turns the activity's global-layout passes into keyboard shown or hidden events. A listener on
 * the root view's tree observer asks isKeyboardOpen on every layout pass and calls callback only
 * when the answer differs from the last one. A lifecycle observer removes that listener when the
 * owner is destroyed.
 */
package com.cybetro.utils.utils

import android.app.Activity
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.cybetro.utils.extensions.getRootView
import com.cybetro.utils.extensions.isKeyboardOpen

/**
 * Reports each change of the soft keyboard's visibility (true = shown) on the owner activity's
 * global layout, until the owner is destroyed. The keyboard counts as hidden at the start.
 */
class KeyboardEventListener(
    owner: LifecycleObserver,
    private val callback: (visibility: Boolean) -> Unit
) {
    /**
     * The owner must be an Activity; any other LifecycleObserver makes this cast throw during
     * construction.
     */
    private val activity = owner as Activity
    private var keyboardOpen = false

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val open = activity.isKeyboardOpen()
        // Layout passes repeat often, so this comparison drops repeats; starting from false, the
        // first report is always true.
        if (open != keyboardOpen) {
            keyboardOpen = open
            callback(open)
        }
    }

    init {
        activity.getRootView().viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        (owner as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY)
                activity.getRootView().viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        })
    }
}
