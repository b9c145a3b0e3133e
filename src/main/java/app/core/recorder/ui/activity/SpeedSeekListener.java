package app.core.recorder.ui.activity;

import android.widget.SeekBar;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

/**
 * Speed dialog: the bar is cut in six equal parts, one per speed; releasing it picks the speed
 * of the part it stopped in, as a tap on that speed's label would.
 */
public class SpeedSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final AudioDetailActivity activity;
    public final SeekBar speedBar;

    public SpeedSeekListener(AudioDetailActivity activity, SeekBar speedBar) {
        this.activity = activity;
        this.speedBar = speedBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int index = Math.min(5, seekBar.getProgress() * 6 / 100);
        if (activity.speedTexts != null) {
            activity.speedTexts[index].performClick();
        }
    }
}
