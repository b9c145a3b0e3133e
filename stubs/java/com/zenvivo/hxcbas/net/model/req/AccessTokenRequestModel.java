// Stand-in for the maker's CBAS analytics SDK (com.zenvivo.hxcbas), which no registry serves:
// the body of an access-token request. The app leaves the optional fields null (Gson then omits
// them); platform is the SDK's platform number.
package com.zenvivo.hxcbas.net.model.req;

public class AccessTokenRequestModel {

    private final String appKey;
    private final String deviceId;
    private final String udid;
    private final String osVersion;
    private final String appVersion;
    private final String channel;
    private final String userId;
    private final int platform;
    private final String extra;

    public AccessTokenRequestModel(String appKey, String deviceId, String udid, String osVersion, String appVersion,
            String channel, String userId, int platform, String extra) {
        this.appKey = appKey;
        this.deviceId = deviceId;
        this.udid = udid;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        this.channel = channel;
        this.userId = userId;
        this.platform = platform;
        this.extra = extra;
    }
}
