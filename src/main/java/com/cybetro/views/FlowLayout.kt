/*
 * Lays children out in rows, wrapping to a new row when the next child would pass the right edge,
 * unless singleLine is set. onMeasure measures each visible child and follows the rows to size the
 * layout; onLayout repeats the same wrapping walk over the measured sizes to place children,
 * mirroring positions for right-to-left layouts. Gone children take no space. itemSpacing
 * separates items in a row, and lineSpacing separates rows.
 */
package com.cybetro.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.ViewCompat

class FlowLayout : ViewGroup {
    protected var lineSpacing: Int = 0
    protected var itemSpacing: Int = 0
    protected var singleLine = false

    constructor(context: Context) : super(context)

    /**
     * Gives the content size when unconstrained, the smaller of content and suggested under
     * AT_MOST, and suggested otherwise; e.g. AT_MOST 300 with content 220 gives 220.
     */
    private fun resolveDimension(suggested: Int, measure: Int, inner: Int): Int {
        var dim = suggested
        when (measure) {
            MeasureSpec.UNSPECIFIED -> {
                dim = inner
            }
            MeasureSpec.AT_MOST -> {
                dim = Math.min(inner, suggested)
            }
            MeasureSpec.EXACTLY -> {
                dim = suggested
            }
        }
        return dim
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (childCount == 0) return

        val isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL

        val paddingStart: Int = if (isRtl) paddingRight else paddingLeft
        val paddingEnd: Int = if (isRtl) paddingLeft else paddingRight
        val paddingV = paddingTop

        var xPos = paddingStart
        var yPos = paddingV
        var childBottom = paddingV
        // Right boundary for wrapping in local coordinates; in right-to-left layouts child edges
        // are computed by subtracting from it.
        val maxWidth = right - left - paddingEnd

        val childCount = childCount
        for (j in 0 until childCount) {

            val child = getChildAt(j)
            if (child.visibility == View.GONE) continue

            val lp = child.layoutParams
            var startMargin = 0
            var endMargin = 0
            if (lp is MarginLayoutParams) {
                startMargin = MarginLayoutParamsCompat.getMarginStart(lp)
                endMargin = MarginLayoutParamsCompat.getMarginEnd(lp)
            }

            val childW = child.measuredWidth
            val childH = child.measuredHeight

            // Wrap to a new line below the previously placed child
            if (!singleLine && xPos + startMargin + childW > maxWidth) {
                xPos = paddingStart
                yPos = childBottom + lineSpacing
            }

            // The next wrapped row starts lineSpacing below this bottom, so only the last placed
            // child's bottom counts.
            childBottom = yPos + childH

            if (isRtl) {
                child.layout(maxWidth - (xPos + startMargin + childW), yPos, maxWidth - (xPos + startMargin), childBottom)
            } else {
                child.layout(xPos + startMargin, yPos, xPos + startMargin + childW, childBottom)
            }
            // Moves past the child's end margin plus itemSpacing; e.g. xPos 10, margins 4 and 6,
            // width 50, spacing 8 gives 78.
            xPos += startMargin + childW + endMargin + itemSpacing
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // An unspecified width sets no wrapping limit, so all children stay on one row.
        var maxWidth = Int.MAX_VALUE
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            maxWidth = widthSize
        }

        var maxChildRight = 0
        var xPos = paddingLeft
        var childTop = paddingTop
        var childBottom = paddingTop
        val maxRight = maxWidth - paddingRight

        val childCount = childCount
        for (j in 0 until childCount) {
            val child = getChildAt(j)
            if (child.visibility == View.GONE) continue

            // measureChild subtracts this layout's padding from the specs but not the child's
            // margins.
            measureChild(child, widthMeasureSpec, heightMeasureSpec)

            var leftMargin = 0
            var rightMargin = 0
            val lp = child.layoutParams
            if (lp is MarginLayoutParams) {
                leftMargin = lp.leftMargin
                rightMargin = lp.rightMargin
            }
            if (xPos + leftMargin + child.measuredWidth > maxRight && !singleLine) {
                xPos = paddingLeft
                childTop = childBottom + lineSpacing
            }

            val childRight = xPos + leftMargin + child.measuredWidth
            childBottom = childTop + child.measuredHeight

            maxChildRight = Math.max(maxChildRight, childRight)

            xPos += leftMargin + rightMargin + child.measuredWidth + itemSpacing
            // The right margin is added only for the child at the last index; if that child is
            // gone, no right margin is added.
            if (j == childCount - 1) maxChildRight += rightMargin
        }

        // E.g. a furthest child right of 240 plus paddingRight 16 wants 256; resolveDimension then
        // fits it to the spec.
        var wantedWidth = maxChildRight + paddingRight
        var wantedHeight = childBottom + paddingBottom

        wantedWidth = resolveDimension(widthSize, widthMode, wantedWidth)
        wantedHeight = resolveDimension(heightSize, heightMode, wantedHeight)

        setMeasuredDimension(
            wantedWidth,
            wantedHeight
        )
    }
}
