// Stand-in for Tencent's QQ open SDK (com.tencent.tauth:qqopensdk, not served by Maven Central).
// It cannot hand a share to the QQ app: a share reports an error when QQ is not installed and a
// cancel otherwise, and so does every share result delivered back.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.connect.common.Constants;

public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final int ERROR_NOT_INSTALLED = -6;

    private static volatile boolean permissionGranted;

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    /** Returns null until the user's permission has been given, as the SDK does. */
    public static synchronized Tencent createInstance(String appId, Context context, String authorities) {
        if (!permissionGranted || appId == null || appId.isEmpty() || context == null) {
            return null;
        }
        return new Tencent(appId, context.getApplicationContext());
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_QQ_SHARE && requestCode != Constants.REQUEST_QZONE_SHARE) {
            return false;
        }
        if (listener != null) {
            listener.onCancel();
        }
        return true;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, listener);
    }

    private void share(Activity activity, IUiListener listener) {
        if (listener == null) {
            return;
        }
        if (!isQQInstalled(activity != null ? activity : context)) {
            listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", "app " + appId));
            return;
        }
        listener.onCancel();
    }

    private static boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
