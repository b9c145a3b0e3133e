package app.recorder.core.ui.activity

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.zenvivo.recorder.ui.activity.RecordingActivity

/**
 * The tag button grows while pressed and shrinks back when let go. The touch is not consumed, so
 * the button's click still adds the tag.
 */
class TagTouchListener(private val activity: RecordingActivity) : View.OnTouchListener {
    private val delta = 10

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> activity.enlargeCentered(v, delta)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> activity.enlargeCentered(v, -delta)
        }
        return false
    }
}
