package app.tracking;

import android.app.Application;

/**
 * What the CBAS analytics upload needs from the app: the application, the app key the server
 * issued (the config key), the app id and user id records carry, and the SDK version sent along.
 */
public final class CbasConfig {
    private final Application application;
    private final String configKey;
    private final String appId;
    private final String userId;
    private final String sdkVersion;

    public CbasConfig(Application application, String configKey, String appId, String userId, String sdkVersion) {
        this.application = application;
        this.configKey = configKey;
        this.appId = appId;
        this.userId = userId;
        this.sdkVersion = sdkVersion;
    }

    public Application getApplication() {
        return application;
    }

    public String getConfigKey() {
        return configKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }
}
