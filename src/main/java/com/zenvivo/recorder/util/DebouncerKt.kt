/*
 * Sets a click listener that runs click only when Debouncer.canPerform accepts this view and
 * delay.
 */
package com.zenvivo.recorder.util

import android.view.View

fun <T : View> T.onClickDebounced(delay: Long = 500L, click: (T) -> Unit) {
    this.setOnClickListener {
        if (Debouncer.canPerform(it, delay)) {
            click(it as T)
        }
    }
}
