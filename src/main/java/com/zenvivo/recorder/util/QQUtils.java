package com.zenvivo.recorder.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * QQ client checks for the QQ share code.
 */
public final class QQUtils {

    private static final String[] QQ_PACKAGES = {"com.tencent.mobileqq", "com.tencent.tim"};

    private QQUtils() {
    }

    /**
     * True when QQ (or TIM, which takes QQ shares too) is installed.
     */
    public static boolean checkApkInstalled(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        for (String packageName : QQ_PACKAGES) {
            try {
                packageManager.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not this one, try the next package
            }
        }
        return false;
    }
}
