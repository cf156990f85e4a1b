/*
 * Ties a floating action button's state to the vertical scroll direction of the RecyclerView it
 * listens to.
 */
package com.cybetro.a18.ui.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Scrolling down shrinks an extended button (hides a plain one), scrolling up brings it back.
 */
class YRecyclerScrollListener(private val view: View) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // A positive dy is a scroll down; a dy of zero, as in a purely horizontal scroll, leaves
        // the button as it is, and any view other than these two button types is ignored.
        when (view) {
            is ExtendedFloatingActionButton -> if (dy > 0) view.shrink() else if (dy < 0) view.extend()
            is FloatingActionButton -> if (dy > 0) view.hide() else if (dy < 0) view.show()
        }
    }
}
