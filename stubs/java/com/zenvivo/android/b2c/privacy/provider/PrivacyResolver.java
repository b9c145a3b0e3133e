// Stand-in for the maker's privacy-compliance SDK (com.zenvivo.android.b2c.privacy), which no
// registry serves: holds the app's privacy config.
package com.zenvivo.android.b2c.privacy.provider;

public final class PrivacyResolver {

    private static volatile PrivacyConfig privacyConfig;

    private PrivacyResolver() {
    }

    public static void registerApp(PrivacyConfig config) {
        privacyConfig = config;
    }

    public static void updatePrivacyConfig(PrivacyConfig config) {
        privacyConfig = config;
    }

    public static PrivacyConfig getPrivacyConfig() {
        return privacyConfig;
    }
}
