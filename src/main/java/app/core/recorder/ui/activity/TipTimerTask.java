/*
 * A timer task that, when it fires, posts message 5 with true to the activity to show the
 * evaluation tip. It runs on the timer's own thread.
 */
package app.core.recorder.ui.activity;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

import java.util.TimerTask;

/**
 * Shows the evaluation tip (message 5).
 */
public class TipTimerTask extends TimerTask {
    public final AudioDetailActivity activity;

    public TipTimerTask(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendUiMessage(5, true);
    }
}
