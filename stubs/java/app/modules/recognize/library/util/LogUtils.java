// Stand-in for an internal class of the maker's speech SDK (short variant; the decompiled
// source names its package app.modules.recognize.library), which no package serves.
// The SDK's log, on while RecognizeSdk.openLog(true) is set.
package app.modules.recognize.library.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "RecognizeSdk";

    private LogUtils() {
    }

    public static void d(String msg) {
        if (com.zenvivo.recognize.library.e.e.enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (com.zenvivo.recognize.library.e.e.enabled) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (com.zenvivo.recognize.library.e.e.enabled) {
            Log.e(TAG, msg);
        }
    }
}
