/*
 * Ties the brightness SeekBar to the screen: a user drag sets activity.brightness and the window
 * brightness at once, and the final value is stored through saveBright when the drag ends.
 */
package app.core.recorder.ui.activity;

import android.widget.SeekBar;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.util.BrightUtil;

/**
 * Applies the brightness while dragging and stores it when the drag ends.
 */
public class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final AudioDetailActivity activity;

    public BrightnessSeekListener(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes that come from code (fromUser false) are ignored, so setting the bar's progress
        // does not change the brightness or activity.brightness.
        if (fromUser) {
            activity.brightness = progress;
            BrightUtil.setAppScreenBrightness(activity, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.saveBright(seekBar.getProgress());
    }
}
