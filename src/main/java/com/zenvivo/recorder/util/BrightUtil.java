package com.zenvivo.recorder.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * System brightness as stored in Settings, and the app window's brightness as a percentage.
 */
public class BrightUtil {

    private BrightUtil() {
    }

    /**
     * The raw system setting; its range depends on the device (0-255 on most).
     */
    public static int getSystemBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    }

    /**
     * percent is 0-100; only this activity's window changes.
     */
    public static void setAppScreenBrightness(Activity activity, int percent) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Math.max(0, Math.min(100, percent)) / 100f;
        activity.getWindow().setAttributes(lp);
    }
}
