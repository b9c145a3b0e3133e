package app.base.device.id.hidden;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads device identifiers for callers that must not touch the system settings themselves.
 * TokenUtil asks it for the Android id only after the privacy policy is accepted.
 */
public final class UtilityForHiddenApi {

    private static volatile UtilityForHiddenApi instance;

    private UtilityForHiddenApi() {
    }

    public static UtilityForHiddenApi getInstance() {
        if (instance == null) {
            synchronized (UtilityForHiddenApi.class) {
                if (instance == null) {
                    instance = new UtilityForHiddenApi();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the Android id, or "" when there is no context or the system has none.
     */
    public String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
