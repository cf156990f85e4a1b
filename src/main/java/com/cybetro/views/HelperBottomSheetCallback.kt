/*
 * Forwards BottomSheetBehavior events to the helper's listener lambdas: first the general slide or
 * state listener, then the one for the new state. Expanded and half-expanded show the dim, while
 * collapsed and hidden hide it, before that state's listener runs.
 */
package com.cybetro.views

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class HelperBottomSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
    /**
     * Must be set before the behavior delivers any callback.
     */
    lateinit var helper: BottomsheetHelper

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        helper.slideListener?.invoke(helper, bottomSheet, slideOffset)
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        helper.stateChangedListener?.invoke(helper, bottomSheet, newState)
        // Dragging and settling match no branch, so they reach only stateChangedListener.
        when (newState) {
            BottomSheetBehavior.STATE_COLLAPSED -> {
                helper.dim?.hide()
                helper.collapsedListener?.invoke(helper, bottomSheet)
            }
            BottomSheetBehavior.STATE_EXPANDED -> {
                helper.dim?.show()
                helper.expandedListener?.invoke(helper, bottomSheet)
            }
            BottomSheetBehavior.STATE_HIDDEN -> {
                helper.dim?.hide()
                helper.hiddenListener?.invoke(helper, bottomSheet)
            }
            BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                helper.dim?.show()
                helper.halfExpandedListener?.invoke(helper, bottomSheet)
            }
        }
    }
}
