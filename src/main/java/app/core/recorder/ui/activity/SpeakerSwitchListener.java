/*
 * Toggles the speaker names from the file-info switch. The value is kept in the activity's
 * showSpeaker and then applied to every speaker view at once.
 */
package app.core.recorder.ui.activity;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.ui.widget.SlideButton;

/**
 * File-info switch: shows or hides the speaker names.
 */
public class SpeakerSwitchListener implements SlideButton.OnCheckedListener {
    public final AudioDetailActivity activity;

    public SpeakerSwitchListener(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        activity.showSpeaker = isChecked;
        activity.setTextViewsVisible(activity.speakerViews, isChecked);
    }
}
