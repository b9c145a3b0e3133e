package com.zenvivo.recorder.util;

import android.os.SystemClock;

/**
 * Measures how long a page is visible: start() when it shows (onResume), stop() when it hides
 * (onPause). Each visible period is logged with the page name, and the total is kept.
 */
public class PageTimer {

    private final String pageName;
    private long startTime = 0L;
    private long totalDuration = 0L;

    public PageTimer(String pageName) {
        this.pageName = pageName;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Does nothing when start() was not called since the last stop().
     */
    public void stop() {
        if (startTime == 0L) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - startTime;
        startTime = 0L;
        totalDuration += duration;
        LogUtils.d("PageTimer " + pageName + " visible " + duration + " ms, total " + totalDuration + " ms");
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * Visible time in ms over every finished start/stop period.
     */
    public long getTotalDuration() {
        return totalDuration;
    }
}
