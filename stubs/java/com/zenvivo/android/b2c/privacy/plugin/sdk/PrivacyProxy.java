// Stand-in for the maker's privacy-compliance SDK (com.zenvivo.android.b2c.privacy), which no
// registry serves: the guarded calls are handed on to the framework.
package com.zenvivo.android.b2c.privacy.plugin.sdk;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zenvivo.android.b2c.privacy.provider.ExternalPrivacy;

import java.util.List;

public final class PrivacyProxy {

    private static Context appContext;
    private static ExternalPrivacy externalPrivacy;

    private PrivacyProxy() {
    }

    public static void init(Context context, ExternalPrivacy privacy) {
        appContext = context;
        externalPrivacy = privacy;
    }

    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(ActivityManager activityManager) {
        return activityManager.getRunningAppProcesses();
    }

    public static ClipData getPrimaryClip(ClipboardManager clipboardManager) {
        return clipboardManager.getPrimaryClip();
    }

    /** Another app's package is read only when the app's ExternalPrivacy allows its name. */
    public static PackageInfo getPackageInfo(PackageManager packageManager, String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        boolean own = appContext != null && appContext.getPackageName().equals(packageName);
        if (!own && externalPrivacy != null && !externalPrivacy.allowPackageName(packageName)) {
            throw new PackageManager.NameNotFoundException(packageName);
        }
        return packageManager.getPackageInfo(packageName, flags);
    }
}
