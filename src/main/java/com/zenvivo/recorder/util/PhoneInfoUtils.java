package com.zenvivo.recorder.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Device telephony details, read through the system TelephonyManager.
 */
public final class PhoneInfoUtils {

    private static final PhoneInfoUtils INSTANCE = new PhoneInfoUtils();

    private PhoneInfoUtils() {
    }

    public static PhoneInfoUtils getInstance() {
        return INSTANCE;
    }

    /**
     * ISO 3166-1 country code of the network the device is registered on, as Android reports it
     * (lower case, e.g. "cn"). Empty without a context or without telephony.
     */
    public String getNetworkCountryIso(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return "";
        }
        String iso = manager.getNetworkCountryIso();
        return iso == null ? "" : iso;
    }
}
