/*
 * Reports the fixed platform name "android" plus the model and OS release from android.os.Build.
 */
package monitor.util;

import android.os.Build;

public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getDeviceOS() {
        return "android";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }
}
