// Stand-in for the HXMonitor APM SDK's inputs of one base-info upload
// (com.hexin.android.monitor.baseinfo.bean.RequestParamBean).
package com.hexin.android.monitor.baseinfo.bean;

public class RequestParamBean {
    private String appId;
    private String keyId;
    private String publicKey;
    private String uuid;
    private String baseInfo;
    private String md5;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getKeyId() { return keyId; }
    public void setKeyId(String keyId) { this.keyId = keyId; }
    public String getPublicKey() { return publicKey; }
    public void setPublicKey(String publicKey) { this.publicKey = publicKey; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getBaseInfo() { return baseInfo; }
    public void setBaseInfo(String baseInfo) { this.baseInfo = baseInfo; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
}
