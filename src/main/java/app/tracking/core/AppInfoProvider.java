/*
 * Clearing the app's data removes the stored id, and the next getUdid call then makes a new one.
 */
package app.tracking.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The install's own id (udid): made at random once and kept in the app's preferences.
 */
public final class AppInfoProvider {
    private static final AppInfoProvider INSTANCE = new AppInfoProvider();
    private static final String PREFS = "cbas_app_info";
    private static final String KEY_UDID = "udid";

    private AppInfoProvider() {
    }

    public static AppInfoProvider getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized, so two first calls cannot each make and store a different id. apply writes to
     * disk in the background, but the same preferences object returns the new value at once.
     */
    public synchronized String getUdid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String udid = prefs.getString(KEY_UDID, null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UDID, udid).apply();
        }
        return udid;
    }
}
