package app.core.recorder.ui.activity;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

import java.util.TimerTask;

/**
 * Every 200 ms the translate progress moves on, up to 99 %; every 5 s the result is asked for.
 */
public class ProgressTimerTask extends TimerTask {
    public final AudioDetailActivity activity;
    private int ticks;

    public ProgressTimerTask(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progress < 99) {
            activity.progress++;
        }
        activity.sendUiMessage(8, activity.progress);
        if (++ticks % 25 == 0) {
            activity.queryTranslateResult();
        }
    }
}
