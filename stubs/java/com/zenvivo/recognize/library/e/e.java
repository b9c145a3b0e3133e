// Stand-in for the log switch of the maker's speech SDK (short variant), obfuscated as "e.e",
// which no package serves.
package com.zenvivo.recognize.library.e;

import android.util.Log;

public class e {

    private static final String TAG = "RecognizeSdk";
    public static boolean enabled;

    public static void a(boolean isOpen) {
        enabled = isOpen;
    }

    public static void b(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void c(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (enabled) {
            Log.e(TAG, msg);
        }
    }
}
