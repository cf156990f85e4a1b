/*
 * Forwards only page selections to the listener lambda and ignores scroll events.
 */
package com.cybetro.utils.extensions

import androidx.viewpager.widget.ViewPager

class PageListener : ViewPager.OnPageChangeListener {
    /**
     * This must be assigned before the first page selection, or onPageSelected throws.
     */
    lateinit var listener: (position: Int) -> Unit
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        listener(position)
    }

}
