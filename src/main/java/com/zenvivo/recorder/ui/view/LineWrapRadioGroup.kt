/*
 * Lays out radio buttons left to right and wraps to a new row when the next child would pass the
 * available width. onMeasure counts wraps into lineCount and records the full content height and,
 * after the second wrap, the height of the first two rows. onLayout then repeats the same wrap
 * walk to place each child. Unless wrap-content height is turned on, a non-exact height comes from
 * resolveHeightForLines, so isMultiLine and these heights reflect the last measure pass.
 */
package com.zenvivo.recorder.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

class LineWrapRadioGroup : RadioGroup {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Counts wraps, not rows, and is reset at the start of each onMeasure.
     */
    private var lineCount = 0
    private var measuredHeight = 0
    private var firstLineHeight = 0
    /**
     * Only onLayout uses this, and it becomes false once any child has wrapped in the current
     * pass.
     */
    private var isFirstRow = true

    /**
     * Because lineCount counts wraps, this is true once the children span three or more rows.
     */
    val isMultiLine: Boolean
        get() = lineCount >= 2

    /**
     * exactly 用布局高度；非 exactly 用首行实测高度（最多两行），否则回退用全部子项测量高度。
     */
    fun resolveHeightForLines(heightMode: Int, heightSize: Int): Int {
        if (heightMode == View.MeasureSpec.EXACTLY) {
            return heightSize
        }
        // firstLineHeight stays 0 until a second wrap has been measured, so one or two rows fall
        // back to the full measured height.
        return firstLineHeight.takeIf { it > 0 } ?: measuredHeight
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val sizeHeight = MeasureSpec.getSize(heightMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)

        // Children are measured first so that measuredWidth and measuredHeight are valid inside
        // the loop.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val childCount = childCount
        var lineWidth = 0
        var width = 0
        var lineHeight = 0
        var height = 0
        lineCount = 0
        firstLineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams as ViewGroup.MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin

            // 换行
            if (lineWidth + childWidth + paddingLeft + paddingRight > sizeWidth) {
                // For width 300, padding 10+10 and three 100-wide children, the third gives
                // 200+100+20=320>300, so it starts row two with lineWidth 100.
                width = Math.max(lineWidth, width)
                lineWidth = childWidth

                val topMargin = lp.topMargin
                height += lineHeight //记录第一行的高
                lineHeight = childHeight + topMargin //第二行高度加上第一行的高度（加上第一行和第二行中间的间距）

                lineCount++
                if (lineCount == 2) {
                    // Set on the second wrap, once rows one and two are complete, so it spans both
                    // rows plus the vertical padding.
                    firstLineHeight = height + paddingTop + paddingBottom //计算前两行的高，再加上下内边距
                }
            } else {
                lineWidth += childWidth
                lineHeight = Math.max(lineHeight, childHeight)
            }

            // The last row is never closed by a wrap, so its width and height are added here; with
            // no children only padding remains.
            if (i == childCount - 1) {
                width = Math.max(lineWidth, width)
                height += lineHeight
            }
        }

        width = width + paddingLeft + paddingRight
        height = height + paddingTop + paddingBottom
        this.measuredHeight = height
        if (wrapContentHeight) {
            setMeasuredDimension(resolveWidth(modeWidth, sizeWidth, width), resolveHeight(modeHeight, sizeHeight, height))
        } else {
            setMeasuredDimension(resolveWidth(modeWidth, sizeWidth, width), resolveHeightForLines(modeHeight, sizeHeight))
        }
    }

    private var wrapContentHeight = false
    /**
     * Calls requestLayout so the chosen mode applies on the next measure; the default false sends
     * non-exact heights through resolveHeightForLines.
     */
    fun setWrapContentHeight(value: Boolean) {
        this.wrapContentHeight = value
        requestLayout()
    }

    /**
     * AT_MOST and UNSPECIFIED both return the content height, without clamping to sizeHeight.
     */
    private fun resolveHeight(modeHeight: Int, sizeHeight: Int, height: Int): Int {
        return when (modeHeight) {
            MeasureSpec.EXACTLY -> sizeHeight
            else -> height
        }
    }

    private fun resolveWidth(modeWidth: Int, sizeWidth: Int, width: Int): Int {
        return when (modeWidth) {
            MeasureSpec.EXACTLY -> sizeWidth
            else -> width
        }
    }

    /**
     * Walks the children against the actual width r - l, placing each at the running x and at the
     * closed row heights plus the top margins gathered at wraps.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        var width = paddingLeft
        var lineHeight = 0
        var height = paddingTop
        // 已换行各行的上边距累计
        var topMargins = 0
        isFirstRow = true
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams as ViewGroup.MarginLayoutParams
            val childWidth = lp.leftMargin + child.measuredWidth + lp.rightMargin
            val childHeight = lp.topMargin + child.measuredHeight + lp.bottomMargin
            val childLeft: Int
            if (width + childWidth + paddingRight > r - l) {
                //换行
                childLeft = paddingLeft
                height += lineHeight
                lineHeight = childHeight
                topMargins += lp.topMargin
                isFirstRow = false
                width = childLeft
            } else {
                lineHeight = Math.max(lineHeight, childHeight)
                // Only first-row children add their left margin here; later rows start from the
                // running width, which already includes earlier margins.
                childLeft = if (!isFirstRow) width else lp.leftMargin + width
            }

            // After two wraps with top margins 8 and 8 and rows 40 high, a third-row child sits at
            // paddingTop + 80 + 16.
            val realHeight = height + topMargins

            child.layout(childLeft, realHeight, childLeft + child.measuredWidth, realHeight + child.measuredHeight)
            // Advances by the child's full margin box, so the wrap test sees the same widths that
            // onMeasure used.
            width += child.measuredWidth + lp.leftMargin + lp.rightMargin
        }
    }
}
