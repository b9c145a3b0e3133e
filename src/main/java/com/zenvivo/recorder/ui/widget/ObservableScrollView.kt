/*
 * Reports when the user scrolls to the very end. Each scroll change compares the last child's
 * bottom with the visible bottom edge, and when they match exactly it calls the single registered
 * listener, at most once per 500 ms.
 */
package com.zenvivo.recorder.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import java.util.Date

class ObservableScrollView : ScrollView {
    private var onBottomReachedListener: (() -> Unit)? = null
    private var lastTriggerTime: Long = 0
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onScrollChanged(vx: Int, vy: Int, oldVx: Int, oldVy: Int) {
        // 滚动的距离
        val scrollY = scrollY
        val height = height
        val child = getChildAt(childCount - 1) //获取宿主控件下的视图对象
        // =0说明滚动到了底部
        val distanceToBottom = child.bottom - (height + scrollY)

        val currentTimeMillis = Date().time // 毫秒

        // Fires only on an exact 0, and only when more than 500 ms have passed since the previous
        // fire.
        if (distanceToBottom == 0 && onBottomReachedListener != null && currentTimeMillis - lastTriggerTime > 500) {
            lastTriggerTime = currentTimeMillis // 更新上次触发的时间戳
            onBottomReachedListener!!.invoke()
        }
        super.onScrollChanged(vx, vy, oldVx, oldVy)
    }

    fun setOnBottomReachedListener(listener: () -> Unit) {
        onBottomReachedListener = listener
    }
}
