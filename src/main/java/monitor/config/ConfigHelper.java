package monitor.config;

public final class ConfigHelper {

    /**
     * These are fallback values: platform is always "android", user id is null and second id is
     * empty.
     */
    public static String getDefaultPlatform(AppConfig2 appConfig) {
        return "android";
    }

    public static String getDefaultUserId(AppConfig2 appConfig) {
        return null;
    }

    public static String getDefaultSecondId(AppConfig2 appConfig) {
        return "";
    }
}
