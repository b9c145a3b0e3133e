/*
 * Classifies the active network by transport, using the application context that MonitorSdk holds.
 */
package monitor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import monitor.core.MonitorSdk;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * "wifi", "mobile", "ethernet", "none" or "unknown" for the active network.
     */
    public static String networkType() {
        // Before the SDK has an application there is no context, so the answer is "unknown" rather
        // than "none".
        Context context = MonitorSdk.Companion.getApplication();
        if (context == null) return "unknown";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return "unknown";
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // Missing capabilities count as "none". Wi-Fi is tested before cellular and ethernet, so a
        // network with several transports reports "wifi".
        if (caps == null) return "none";
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return "wifi";
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return "mobile";
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return "ethernet";
        return "unknown";
    }
}
