package com.zenvivo.recorder.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

public class ThreadPoolUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void runTask(final Runnable runnable) {
        // A null runnable is dropped silently. Tasks share the AsyncTask pool with every other
        // AsyncTask in the process.
        if (AsyncTask.THREAD_POOL_EXECUTOR != null && runnable != null) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
        }
    }

    /**
     * Queues runnable on the main thread, even when called from it.
     */
    public static void post(Runnable runnable) {
        if (runnable != null) {
            MAIN_HANDLER.post(runnable);
        }
    }

    /**
     * Runs runnable on the main thread after delayMillis.
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            MAIN_HANDLER.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Runs runnable at once when called on the main thread, else queues it there.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

}
