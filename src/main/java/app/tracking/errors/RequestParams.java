package app.tracking.errors;

/**
 * The values every CBAS request carries: app key and SDK version, the session the access token
 * reply set up (token, sign, produce id), and for uploads the app id, user id, batch sequence
 * number and the prefix of record ids.
 */
public final class RequestParams {
    private final String appKey;
    private final String sdkVersion;
    private final String appId;
    private final String userId;
    private final String oidPrefix;
    private volatile String token;
    private volatile String sign;
    private volatile String produceId;
    private volatile int sequence = 1;

    public RequestParams(String appKey, String sdkVersion, String appId, String userId, String oidPrefix) {
        this.appKey = appKey;
        this.sdkVersion = sdkVersion;
        this.appId = appId;
        this.userId = userId;
        this.oidPrefix = oidPrefix;
    }

    public String getAppKey() { return appKey; }
    public String getSdkVersion() { return sdkVersion; }
    public String getAppId() { return appId; }
    public String getUserId() { return userId; }
    public String getOidPrefix() { return oidPrefix; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public String getProduceId() { return produceId; }
    public void setProduceId(String produceId) { this.produceId = produceId; }
    public int getSequence() { return sequence; }
    public void setSequence(int sequence) { this.sequence = sequence; }
}
