/*
 * Toggles the sentence texts from the file-info switch. The value goes into the activity's
 * showText, and a copy of the edit-field list is passed so each field is shown or hidden.
 */
package app.core.recorder.ui.activity;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.ui.widget.SlideButton;

/**
 * File-info switch: shows or hides the sentence texts.
 */
public class TextSwitchListener implements SlideButton.OnCheckedListener {
    public final AudioDetailActivity activity;

    public TextSwitchListener(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        activity.showText = isChecked;
        activity.setTextViewsVisible(new java.util.ArrayList<>(activity.textEdits), isChecked);
    }
}
