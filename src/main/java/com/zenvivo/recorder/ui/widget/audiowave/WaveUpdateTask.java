package com.zenvivo.recorder.ui.widget.audiowave;

/**
 * Scrolls an AudioWaveView while it records: elapsed time maps to one barStep per 200 ms, and the
 * view is redrawn every 40 ms until pause or stop removes the task.
 */
public class WaveUpdateTask implements Runnable {

    private final AudioWaveView view;

    public WaveUpdateTask(AudioWaveView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!view.recording) {
            return;
        }
        long elapsed = view.accumulatedTime + System.currentTimeMillis() - view.startTime;
        view.translateX = (int) (-elapsed * view.barStep / 200L);
        view.invalidate();
        view.postDelayed(this, 40L);
    }
}
