package com.zenvivo.recorder.util

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

/**
 * Remembers each view's last accepted click; views are held weakly.
 */
object Debouncer {

    private val lastClickTimes = WeakHashMap<View, Long>()

    /**
     * True, and the click is recorded, when more than delay ms have passed since this view's last
     * accepted click (or it has none).
     */
    @JvmStatic
    fun canPerform(view: View, delay: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTimes[view]
        if (last != null && now - last <= delay) {
            return false
        }
        lastClickTimes[view] = now
        return true
    }
}
