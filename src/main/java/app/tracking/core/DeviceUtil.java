package app.tracking.core;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id the access token request sends: the system's Android id.
 */
public final class DeviceUtil {
    public static final DeviceUtil instance = new DeviceUtil();

    private DeviceUtil() {
    }

    public String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
