/*
 * Thin wrappers around android.util.Log with two independent switches: the one-argument methods
 * log under the fixed TAG when LOG_ON is set, and the tag-taking methods log under the caller's
 * tag when tagLogOn is set. Null messages are dropped by both groups, and x routes to the debug
 * level.
 */
package com.zenvivo.recorder.util;

/**
 * desc   :日志类
 */
public class LogUtils {

    private static final String TAG = "hx_yuelu_recorder";
    /**
     * Gates only the one-argument methods; setLogEnabled does not change it.
     */
    private static boolean LOG_ON = true;

    private LogUtils() {
        throw new IllegalStateException("Utility class LogUtils");
    }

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

    /** Tag of the CBAS statistics log lines. */
    public static final String XX_CBAS = "xx_cbas";

    /** Switch of the tagged methods below, which also serve the app's AppLog; Log.init sets it. */
    private static boolean tagLogOn = true;

    public static void setLogEnabled(boolean enabled) {
        tagLogOn = enabled;
    }

    public static void d(String tag, String msg) {
        if (tagLogOn && msg != null) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (tagLogOn && msg != null) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (tagLogOn && msg != null) {
            android.util.Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    /**
     * A null Throwable from the two-argument e is passed straight to android.util.Log.e, which
     * then logs the message alone.
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (tagLogOn && msg != null) {
            android.util.Log.e(tag, msg, tr);
        }
    }

    /** Detail lines for tracing a flow, under their own tag. */
    public static void x(String tag, String msg) {
        // Goes through d, so it obeys tagLogOn and drops null messages the same way.
        d(tag, msg);
    }

    public static void x(String msg) {
        d(TAG, msg);
    }
}
