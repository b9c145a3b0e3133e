// Stand-in for the maker's privacy-compliance SDK (com.zenvivo.android.b2c.privacy), which no
// registry serves: the per-kind allow levels (0 not allowed, 1 allowed with cache, 2 allow all).
package com.zenvivo.android.b2c.privacy.provider;

public class PrivacyConfig {
    public static final int LEVEL_NOT_ALLOWED = 0;
    public static final int LEVEL_ALLOWED_CACHE = 1;
    public static final int LEVEL_ALLOW_ALL = 2;

    public int allowLevelAndroidID;
    public int allowLevelWIFI;
    public int allowLevelSensor;
    public int allowLevelMacAddress;
    public int allowLevelICCID;
    public int allowLevelIMEI;
    public int allowLevelIMSI;
    public int allowLevelInstallAppList;
    public int allowLevelClip;
    public int allowLevelRunningAppList;

    private PrivacyConfig(Builder builder) {
        allowLevelAndroidID = builder.allowLevel;
        allowLevelWIFI = builder.allowLevel;
        allowLevelSensor = builder.allowLevel;
        allowLevelMacAddress = builder.allowLevel;
        allowLevelICCID = builder.allowLevel;
        allowLevelIMEI = builder.allowLevel;
        allowLevelIMSI = builder.allowLevel;
        allowLevelInstallAppList = builder.allowLevel;
        allowLevelClip = builder.allowLevel;
        allowLevelRunningAppList = builder.allowLevel;
    }

    public static class Builder {
        // Nothing may be read until the app says otherwise.
        private int allowLevel = LEVEL_NOT_ALLOWED;

        /** Sets one level for every kind of data. */
        public Builder setAllowLevel(int allowLevel) {
            this.allowLevel = allowLevel;
            return this;
        }

        public PrivacyConfig build() {
            return new PrivacyConfig(this);
        }
    }
}
