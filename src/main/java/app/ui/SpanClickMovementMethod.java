/*
 * Lets ClickableSpans in a TextView react to taps without the selection handling of
 * LinkMovementMethod. On a down or up event the touch point is converted into a character offset.
 * If a span covers that offset, the event is consumed, and the span's onClick fires only on up.
 * One shared instance is created lazily through double-checked locking.
 */
package app.ui;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanClickMovementMethod extends BaseMovementMethod {


    public static SpanClickMovementMethod sInstance;

    public static SpanClickMovementMethod getSharedInstance() {
        if (SpanClickMovementMethod.sInstance == null) {
            synchronized (SpanClickMovementMethod.class) {
                if (SpanClickMovementMethod.sInstance == null) {
                    SpanClickMovementMethod.sInstance = new SpanClickMovementMethod();
                }
            }
        }
        return SpanClickMovementMethod.sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {


        int action = event.getAction();

        // Move, cancel and other actions go straight to the base class.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

            int x = (int) event.getX();
            int y = (int) event.getY();

            // 将触摸点换算为文字布局内的坐标
            x -= widget.getTotalPaddingLeft();
            // Total padding includes compound drawables, so x and y become positions relative to
            // the text itself.
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            // Adding the scroll offset maps the point into content coordinates for a scrolled
            // view.
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            // A touch past the end of a line maps to that line's last offset.
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range returns every span touching the offset; only the first one is
            // used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if(link.length == 0) return super.onTouchEvent(widget,buffer,event);

            if (action == MotionEvent.ACTION_UP) {
                link[0].onClick(widget);
            }

            // Consuming the down event keeps the matching up event coming here, where the click
            // fires.
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

}
