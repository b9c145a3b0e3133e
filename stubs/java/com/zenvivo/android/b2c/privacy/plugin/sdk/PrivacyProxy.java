// Stand-in for the maker's privacy-compliance SDK (com.zenvivo.android.b2c.privacy), which no
// registry serves: the guarded calls are handed on to the service PrivacyResolver holds, which
// answers by the app's allow level for each kind of data.
package com.zenvivo.android.b2c.privacy.plugin.sdk;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zenvivo.android.b2c.privacy.provider.ExternalPrivacy;
import com.zenvivo.android.b2c.privacy.provider.PrivacyResolver;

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
        return PrivacyResolver.getService().getRunningAppProcesses(appContext);
    }

    public static ClipData getPrimaryClip(ClipboardManager clipboardManager) {
        return PrivacyResolver.getService().getPrimaryClip(clipboardManager);
    }

    /** The app's own package, and another whose name the app's ExternalPrivacy allows, are read as they are. */
    public static PackageInfo getPackageInfo(PackageManager packageManager, String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return PrivacyResolver.getService().getPackageInfo(appContext, packageManager, packageName, flags, externalPrivacy);
    }
}
