// Stand-in for the HXMonitor APM SDK's base-info request body
// (com.hexin.android.monitor.baseinfo.bean.BaseInfoRequestBean): the AES-encrypted content, the
// RSA-encrypted AES key and the ids that name the sender.
package com.hexin.android.monitor.baseinfo.bean;

public class BaseInfoRequestBean {
    private String content;
    private String appId;
    private String uuid;
    private String keyId;
    private String baseMd5;
    private String aKey;
    private long logTime;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getKeyId() { return keyId; }
    public void setKeyId(String keyId) { this.keyId = keyId; }
    public String getBaseMd5() { return baseMd5; }
    public void setBaseMd5(String baseMd5) { this.baseMd5 = baseMd5; }
    public String getAKey() { return aKey; }
    public void setAKey(String aKey) { this.aKey = aKey; }
    public long getLogTime() { return logTime; }
    public void setLogTime(long logTime) { this.logTime = logTime; }
}
