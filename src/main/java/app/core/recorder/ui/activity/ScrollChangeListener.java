/*
 * On every scroll change, copies the watched view's vertical offset into the page's scrollOffset.
 * Horizontal and old offsets are ignored.
 */
package app.core.recorder.ui.activity;

import android.view.View;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

/**
 * Keeps the page's scroll offset.
 */
public class ScrollChangeListener implements View.OnScrollChangeListener {
    public final AudioDetailActivity activity;

    public ScrollChangeListener(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        activity.scrollOffset = scrollY;
    }
}
