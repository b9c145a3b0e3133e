package app.shared.recorder;

import android.provider.Settings;

import com.zenvivo.android.b2c.privacy.plugin.sdk.PrivacyIgnore;
import com.zenvivo.android.b2c.privacy.provider.ExternalPrivacy;

import app.shared.base.AppContext;

/**
 * The app's answers to the privacy SDK, registered by MyApplication.attachBaseContext.
 */
@PrivacyIgnore
public class AppPrivacyProvider implements ExternalPrivacy {

    /**
     * Other apps' package info may be read (the app checks whether sharing targets are
     * installed).
     */
    @Override
    public boolean allowPackageName(String targetPackageName) {
        return true;
    }

    /**
     * Null until MyApplication.onCreate has set the AppContext.
     */
    @Override
    public String getAndroidId() {
        if (AppContext.getContext() == null) {
            return null;
        }
        return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
