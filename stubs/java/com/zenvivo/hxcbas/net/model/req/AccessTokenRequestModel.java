// Stand-in for the HxCbas analytics SDK's access token request body
// (com.zenvivo.hxcbas.net.model.req.AccessTokenRequestModel).
package com.zenvivo.hxcbas.net.model.req;

import android.os.Build;

public class AccessTokenRequestModel {
    private final String appKey;
    private final String deviceId;
    private final String udid;
    private final String osVersion;
    private final String platform = "android";
    private final String deviceModel = Build.MODEL;
    private final long timestamp = System.currentTimeMillis();

    public AccessTokenRequestModel(String appKey, String deviceId, String udid, String osVersion) {
        this.appKey = appKey;
        this.deviceId = deviceId;
        this.udid = udid;
        this.osVersion = osVersion;
    }
}
