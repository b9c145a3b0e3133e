/*
 * Reads system brightness, sets the brightness of one Activity window, and rescales app and
 * Activity display metrics so layouts follow a fixed design width or height. The first rescale
 * call records the original density and scaled density in static fields. It registers a callback
 * that keeps the recorded scaled density current when the font size changes.
 */
package com.zenvivo.recorder.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class ScreenUtils {

    /**
     * Zero until the first setCustomDesity call, which uses zero as the "not yet captured" marker.
     */
    public static float sNoncompatDesity;
    public static float sNoncompatScaledDesity;

    private ScreenUtils () {

    }

    /**
     * 获取系统亮度
     */
    public static int getScreenBrightness(Context mContext) {
        // Returns 128 when the setting cannot be read.
        return Settings.System.getInt(mContext.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 128);
    }

    public static void setAppScreenBrightness (Context mContext, float brightness) {
        if (mContext instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) mContext)
                    .getWindow().getAttributes();
            // Maps 0–255 to the 0–1 window range, e.g. 128 gives about 0.5. A non-Activity context
            // is ignored.
            float appBrightness = (float) brightness / 255;
            lp.screenBrightness = appBrightness;
            ((Activity) mContext).getWindow().setAttributes(lp);
        }
    }

    public static void setCustomDesity(final Activity activity, final Application application, boolean isDownWidth) {
        final DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        if (sNoncompatDesity == 0) {
            sNoncompatDesity = appDisplayMetrics.density;
            sNoncompatScaledDesity = appDisplayMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration configuration) {
                    //监听字体切换（大号 正常）
                    if (configuration != null && configuration.fontScale > 0) {
                        sNoncompatScaledDesity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
        }
        //以设计稿宽375dp或高667dp为基准计算density
        final float targetDensity = isDownWidth ? appDisplayMetrics.widthPixels / 375f : appDisplayMetrics.heightPixels / 667f;
        // Keeps the user's font scale. E.g. original density 3 and scaled 3.3 give a ratio of 1.1,
        // which is applied to the new density.
        final float targetScaleDensity = targetDensity * (sNoncompatScaledDesity / sNoncompatDesity);
        // 160 dpi is density 1. E.g. 1080 px wide / 375 = 2.88, giving densityDpi 460.
        final int targetDensityDpi = (int) (160 * targetDensity);
        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaleDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;

        // The Activity's metrics are set as well, since its resources are read separately from the
        // application's.
        final DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaleDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }
}
