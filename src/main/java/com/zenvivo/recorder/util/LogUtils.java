package com.zenvivo.recorder.util;

/**
 * desc   :日志类
 */
public class LogUtils {

    private static final String TAG = "hx_yuelu_recorder";
    /**
     * Separate from Log's switch, so Log.init has no effect here.
     */
    private static boolean LOG_ON = true;

    private LogUtils() {
        throw new IllegalStateException("Utility class LogUtils");
    }

    /**
     * A null message is dropped. All output uses the fixed TAG and has no caller suffix, unlike
     * Log.
     */
    public static void d(String msg) {
        if (msg == null) {
            return;
        }
        if (LOG_ON) {
            android.util.Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (msg == null) {
            return;
        }
        if (LOG_ON) {
            android.util.Log.e(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (msg == null) {
            return;
        }
        if (LOG_ON) {
            android.util.Log.i(TAG, msg);
        }
    }

    public static void v(String msg) {
        if (msg == null) {
            return;
        }
        if (LOG_ON) {
            android.util.Log.v(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (msg == null) {
            return;
        }
        if (LOG_ON) {
            android.util.Log.w(TAG, msg);
        }
    }
}
