/*
 * Callback interface the host app implements to supply user ids, a custom version, the platform
 * and the device code sent as the upload uuid.
 */
package monitor.config;

public interface AppConfig2 {
    /**
     * 设置用户userId
     */
    public abstract String getUserId();

    /**
     * 设置用户secondId
     */
    public abstract String getSecondId();

    /**
     * 业务自定义版本号
     */
    public abstract String getVersion();

    /**
     * 平台
     */
    public abstract String getPlatform();

    /**
     * 唯一标识
     */
    public abstract String getDeviceCode();
}
