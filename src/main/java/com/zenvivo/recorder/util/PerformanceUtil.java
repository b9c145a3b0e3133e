package com.zenvivo.recorder.util;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

/**
 * A main-thread stall watcher started once the user has agreed to the privacy policy. It times each
 * message the main looper dispatches (through the looper's message logging) and logs every one that
 * runs longer than SLOW_MESSAGE_MS.
 */
public class PerformanceUtil {

    private static final long SLOW_MESSAGE_MS = 200L;
    private static volatile PerformanceUtil instance;

    private volatile boolean hasInit = false;
    private long dispatchStart = 0L;
    private long slowMessageCount = 0L;

    private PerformanceUtil() {
    }

    public static PerformanceUtil getInstance() {
        if (instance == null) {
            synchronized (PerformanceUtil.class) {
                if (instance == null) {
                    instance = new PerformanceUtil();
                }
            }
        }
        return instance;
    }

    public boolean isHasInit() {
        return hasInit;
    }

    /**
     * Starts watching; later calls do nothing.
     */
    public synchronized void initPerformanceMonitor(Context context) {
        if (hasInit) {
            return;
        }
        hasInit = true;
        Looper.getMainLooper().setMessageLogging(printer);
    }

    public long getSlowMessageCount() {
        return slowMessageCount;
    }

    /**
     * The looper prints ">>>>> Dispatching ..." before and "<<<<< Finished ..." after each message.
     */
    private final Printer printer = new Printer() {
        @Override
        public void println(String x) {
            if (x == null) {
                return;
            }
            if (x.startsWith(">>>>> Dispatching")) {
                dispatchStart = SystemClock.uptimeMillis();
            } else if (x.startsWith("<<<<< Finished") && dispatchStart != 0L) {
                long costMs = SystemClock.uptimeMillis() - dispatchStart;
                dispatchStart = 0L;
                if (costMs > SLOW_MESSAGE_MS) {
                    slowMessageCount++;
                    LogUtils.w("PerformanceUtil: main thread busy " + costMs + " ms on " + x);
                }
            }
        }
    };
}
