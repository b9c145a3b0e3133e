/*
 * Toggles the time stamps from the file-info switch. The value is kept in the activity's showTime,
 * and the same value shows or hides every time view.
 */
package app.core.recorder.ui.activity;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.ui.widget.SlideButton;

/**
 * File-info switch: shows or hides the time stamps.
 */
public class TimeSwitchListener implements SlideButton.OnCheckedListener {
    public final AudioDetailActivity activity;

    public TimeSwitchListener(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        activity.showTime = isChecked;
        activity.setTextViewsVisible(activity.timeViews, isChecked);
    }
}
