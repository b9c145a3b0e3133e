/*
 * Holds one Handler bound to the main looper, so any thread can queue work there, either at once
 * or after a delay.
 */
package monitor.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public final class MainThreadPoster {
    private static final MainThreadPoster INSTANCE = new MainThreadPoster();

    /**
     * Binding to getMainLooper instead of the current thread's looper lets the class first load on
     * any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainThreadPoster getInstance() {
        return INSTANCE;
    }

    public static Looper getLooper() {
        return Looper.getMainLooper();
    }

    private MainThreadPoster() {
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
