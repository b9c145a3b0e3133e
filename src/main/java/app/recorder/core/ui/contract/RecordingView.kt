package app.recorder.core.ui.contract

import com.zenvivo.recorder.base.mvp.BasePre
import com.zenvivo.recorder.base.mvp.BaseView

/**
 * The record page as its presenter sees it: it hears the time recorded so far.
 */
interface RecordingView : BaseView<BasePre> {
    fun onTimeUpdate(elapsedTimeMillis: Long)
}
