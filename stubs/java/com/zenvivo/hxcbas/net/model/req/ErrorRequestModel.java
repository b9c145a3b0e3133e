// Stand-in for the maker's CBAS analytics SDK (com.zenvivo.hxcbas), which no registry serves:
// the body of an error report. The app leaves the optional fields null (Gson then omits them);
// platform is the SDK's platform number.
package com.zenvivo.hxcbas.net.model.req;

public class ErrorRequestModel {

    private final String deviceId;
    private final String configKey;
    private final String sdkVersion;
    private final int errorCode;
    private final String appVersion;
    private final String channel;
    private final String userId;
    private final int platform;
    private final String extra;

    public ErrorRequestModel(String deviceId, String configKey, String sdkVersion, int errorCode, String appVersion,
            String channel, String userId, int platform, String extra) {
        this.deviceId = deviceId;
        this.configKey = configKey;
        this.sdkVersion = sdkVersion;
        this.errorCode = errorCode;
        this.appVersion = appVersion;
        this.channel = channel;
        this.userId = userId;
        this.platform = platform;
        this.extra = extra;
    }
}
