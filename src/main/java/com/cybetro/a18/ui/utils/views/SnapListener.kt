/*
 * Turns the positions a SnapHelper settles on into a callback, firing once for each change of the
 * snapped item.
 */
package com.cybetro.a18.ui.utils.views

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Calls onSnap with the adapter position of the snapped item when scrolling stops on an item
 * other than the last one reported.
 */
class SnapListener(
    private val snapHelper: SnapHelper,
    private val onSnap: (Int) -> Unit
) : RecyclerView.OnScrollListener() {
    /**
     * Last reported position; it starts as NO_POSITION, so the first idle stop on any item
     * reports.
     */
    private var snapPosition = RecyclerView.NO_POSITION

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Dragging and flinging frames are skipped; only the stop counts.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return

        val layoutManager = recyclerView.layoutManager ?: return
        val view = snapHelper.findSnapView(layoutManager) ?: return
        val position = layoutManager.getPosition(view)

        // Scrolling away and settling back on the same item reports nothing, because the stored
        // position has not changed.
        if (position != snapPosition) {
            snapPosition = position
            onSnap(position)
        }
    }
}
