/*
 * Gives a CoordinatorLayout child a fixed top margin of 200 pixels and makes it depend on any
 * BottomAppBar sibling, so the coordinator lays the child out after the bar.
 */
package com.cybetro.a18.ui.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomappbar.BottomAppBar

class ButtonBehavior(context: Context? = null, attrs: AttributeSet? = null) : CoordinatorLayout.Behavior<View>(context, attrs) {
    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean
            = dependency is BottomAppBar


    override fun onLayoutChild(parent: CoordinatorLayout,
                               child: View,
                               layoutDirection: Int): Boolean {
        // The cast holds for any direct child of a CoordinatorLayout, and the margin is set again
        // on every layout pass.
        val layoutParams: CoordinatorLayout.LayoutParams = child.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.setMargins(0, 200, 0, 0)
        return super.onLayoutChild(parent, child, layoutDirection)
    }

}
