package app.core.recorder.ui.activity;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.ui.view.ScaleViewNew;

/**
 * While the scale is dragged, playback ticks stop moving it; the text follows the drag and
 * playback moves to where the drag ends.
 */
public class ScaleTouchListener implements ScaleViewNew.OnTouchEventListener {
    public final AudioDetailActivity activity;

    public ScaleTouchListener(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchDown() {
        activity.scaleSyncEnabled = false;
    }

    @Override
    public void onPositionChanged(int position) {
        activity.savedPosition = position;
        activity.highlightPosition(position);
    }

    @Override
    public void onTouchUp(int position) {
        activity.savedPosition = position;
        activity.scaleSyncEnabled = true;
        activity.updateTipPlay();
    }
}
