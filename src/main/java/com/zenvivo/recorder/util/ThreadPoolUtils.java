package com.zenvivo.recorder.util;

import android.os.AsyncTask;

public class ThreadPoolUtils {


    public static void runTask(final Runnable runnable) {
        // A null runnable is dropped silently. Tasks share the AsyncTask pool with every other
        // AsyncTask in the process.
        if (AsyncTask.THREAD_POOL_EXECUTOR != null && runnable != null) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
        }
    }

}
