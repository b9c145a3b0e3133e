// Stand-in for the HXMonitor APM SDK's device/app description sent once per start
// (com.hexin.android.monitor.baseinfo.bean.BaseInfoBean).
package com.hexin.android.monitor.baseinfo.bean;

public class BaseInfoBean {
    private String appId;
    private String sdkVersion;
    private String packageName;
    private String appVersion;
    private String deviceOS;
    private String deviceModel;
    private String deviceVersion;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getDeviceOS() { return deviceOS; }
    public void setDeviceOS(String deviceOS) { this.deviceOS = deviceOS; }
    public String getDeviceModel() { return deviceModel; }
    public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }
    public String getDeviceVersion() { return deviceVersion; }
    public void setDeviceVersion(String deviceVersion) { this.deviceVersion = deviceVersion; }
}
