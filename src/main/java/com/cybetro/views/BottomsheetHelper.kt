/*
 * Wraps a Material BottomSheetBehavior with an optional dimming overlay and per-state listener
 * lambdas that other classes read and invoke. Dim fades its view's alpha toward maxAlpha or zero,
 * making the view visible when a fade starts and setting its final visibility when the fade ends.
 * collapse hides the dim before moving the sheet to the collapsed state.
 */
package com.cybetro.views

import android.animation.Animator
import android.view.View
import android.view.animation.Interpolator
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomsheetHelper {
    class Dim(val helper: BottomsheetHelper?) {
        /**
         * Target state of the fade; show and hide only animate when it changes, so repeated calls
         * don't restart the animation.
         */
        private var visible = false
        var view: View? = null
            private set
        private var interpolator: Interpolator? = null
        private var duration = 0
        private var maxAlpha = 0f

        private fun setVisible(visible: Boolean) {
            this.visible = visible
            animateAlpha()
        }

        fun hide(): Dim = this.also {
            if (visible) setVisible(false)
        }

        /**
         * Fades from the current alpha to maxAlpha when visible, else to 0, over duration
         * milliseconds; a null view means nothing happens.
         */
        fun animateAlpha() {
            val alpha = if (visible) maxAlpha else 0f
            view?.animate()
                ?.setDuration(duration.toLong())
                ?.setInterpolator(interpolator)
                ?.alpha(alpha)
                ?.setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator?) {
                        // The view is made visible at the start so a fade-in is drawn; a fade-out
                        // stays visible until it ends.
                        view?.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animator: Animator?) {
                        // Reads visible when the fade ends, so the final visibility follows the
                        // latest show or hide.
                        view?.visibility = if (visible) View.VISIBLE else View.GONE
                    }

                    override fun onAnimationCancel(animator: Animator?) {}
                    override fun onAnimationRepeat(animator: Animator?) {}
                })
        }

        fun show(): Dim = this.also {
            if (!visible) setVisible(true)
        }
    }

    /**
     * Must be assigned before isExpanded or collapse is used, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var behavior: BottomSheetBehavior<View>

    var dim: Dim? = null
        private set

    var slideListener: ((helper: BottomsheetHelper, bottomSheet: View, slideOffset: Float) -> Unit)? = null
        private set

    var stateChangedListener: ((helper: BottomsheetHelper, bottomSheet: View, newState: Int) -> Unit)? = null
        private set

    var collapsedListener: ((helper: BottomsheetHelper, bottomSheet: View) -> Unit)? = null
        private set

    var expandedListener: ((helper: BottomsheetHelper, bottomSheet: View) -> Unit)? = null
        private set

    var hiddenListener: ((helper: BottomsheetHelper, bottomSheet: View) -> Unit)? = null
        private set

    var halfExpandedListener: ((helper: BottomsheetHelper, bottomSheet: View) -> Unit)? = null
        private set

    val isExpanded: Boolean
        get() = behavior.state == BottomSheetBehavior.STATE_EXPANDED

    /**
     * The callback also hides the dim on reaching collapsed, but hide does nothing when the dim is
     * already hidden.
     */
    fun collapse(): BottomsheetHelper {
        dim?.hide()
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        return this
    }
}
