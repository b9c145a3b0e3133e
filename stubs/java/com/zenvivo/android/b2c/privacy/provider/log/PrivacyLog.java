// Stand-in for the maker's privacy-compliance SDK (com.zenvivo.android.b2c.privacy), which no
// registry serves: its logger, writing to android.util.Log while enabled.
package com.zenvivo.android.b2c.privacy.provider.log;

import android.util.Log;

public final class PrivacyLog {

    private static final String TAG = "PrivacyLog";

    private static volatile boolean enabled;

    private PrivacyLog() {
    }

    public static void enable(boolean enable) {
        enabled = enable;
    }

    public static void i(String message) {
        if (enabled) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void w(String message) {
        if (enabled) {
            Log.w(TAG, String.valueOf(message));
        }
    }

    public static void e(String message) {
        if (enabled) {
            Log.e(TAG, String.valueOf(message));
        }
    }
}
