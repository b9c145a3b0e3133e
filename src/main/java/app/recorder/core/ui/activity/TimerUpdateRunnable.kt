package app.recorder.core.ui.activity

import com.zenvivo.recorder.ui.activity.RecordingActivity
import com.zenvivo.recorder.util.TimeConversionUtil

/**
 * Shows the time recorded so far on the record page's big timer, as hh:mm:ss.
 */
class TimerUpdateRunnable(
    private val activity: RecordingActivity,
    private val elapsedTimeMillis: Long
) : Runnable {
    override fun run() {
        activity.setBigTimer(TimeConversionUtil.getStrSFM((elapsedTimeMillis / 1000).toInt()))
    }
}
