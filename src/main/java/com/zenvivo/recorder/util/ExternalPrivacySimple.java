/*
 * Answers a privacy provider's queries for the app: every target package name is allowed, after it
 * is logged, and the Android ID is read from system settings through the application context's
 * content resolver.
 */
package com.zenvivo.recorder.util;

import android.provider.Settings;
import android.util.Log;

import com.zenvivo.android.b2c.privacy.plugin.sdk.PrivacyIgnore;
import com.zenvivo.android.b2c.privacy.provider.ExternalPrivacy;
import com.zenvivo.recorder.MyApplication;

@PrivacyIgnore
public class ExternalPrivacySimple implements ExternalPrivacy {
    /**
     * 是否可以读取packageName对应APP的隐私信息
     *
     * @param targetPackageName 要读取信息的APP的包名
     * @return true 可以读取，false不读取
     */
    @Override
    public boolean allowPackageName(String targetPackageName) {
        // A null package name is logged as placeholder text, not as the name.
        Log.i("ThsPrivacy", "allowPackageName packageName:" + (targetPackageName == null ? "packageName is null": targetPackageName));
        // No package is ever refused.
        return true;
    }

    /**
     * AndroidId
     *
     * @return 系统设置中的AndroidId
     */
    @Override
    public String getAndroidId() {
        return Settings.System.getString(MyApplication.getAppContext().getContentResolver(), Settings.System.ANDROID_ID);
    }
}
