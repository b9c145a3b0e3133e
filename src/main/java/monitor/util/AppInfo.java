/*
 * Supplies values for reports: the installed version name, the wall-clock time in milliseconds,
 * and a query-safe base64 form of a device id.
 */
package monitor.util;

import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class AppInfo {
    private AppInfo() {
    }

    public static String getVersionName(Application application) {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static long currentLogTime() {
        return System.currentTimeMillis();
    }

    /**
     * The device id as URL-safe base64, for a query parameter.
     */
    public static String encodeUuid(String uuid) {
        if (uuid == null) return "";
        // URL_SAFE uses '-' and '_' for '+' and '/', and NO_PADDING drops '=', so the text needs
        // no escaping in a URL.
        return Base64.encodeToString(uuid.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
