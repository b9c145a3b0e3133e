// Stand-in for the maker's privacy-compliance SDK (com.zenvivo.android.b2c.privacy), which no
// registry serves: holds the SDK's service, made from the app's privacy config when the app
// registers; until then every guarded read is answered by ErrorImpl (nothing read).
package com.zenvivo.android.b2c.privacy.provider;

import com.zenvivo.android.b2c.privacy.provider.impl.ErrorImpl;
import com.zenvivo.android.b2c.privacy.provider.impl.PrivacyServiceImpl;

public final class PrivacyResolver {

    private static final PrivacyService NOT_REGISTERED = new ErrorImpl();
    private static volatile PrivacyService service;

    private PrivacyResolver() {
    }

    public static void registerApp(PrivacyConfig config) {
        service = new PrivacyServiceImpl(config);
    }

    /** The registered service, else ErrorImpl. */
    public static PrivacyService getService() {
        PrivacyService current = service;
        return current != null ? current : NOT_REGISTERED;
    }

    public static void updatePrivacyConfig(PrivacyConfig config) {
        getService().updatePrivacyConfig(config);
    }

    public static PrivacyConfig getPrivacyConfig() {
        return getService().getPrivacyConfig();
    }
}
