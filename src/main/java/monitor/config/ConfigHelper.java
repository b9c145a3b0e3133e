package monitor.config;

public final class ConfigHelper {

    /**
     * These are fallback values: platform is always "android", user id is null, second id and svn
     * commit are empty.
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

    public static String getDefaultSvnCommit(AppConfig2 appConfig) {
        return "";
    }
}
