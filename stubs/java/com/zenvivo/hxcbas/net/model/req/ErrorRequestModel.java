// Stand-in for the HxCbas analytics SDK's error report body
// (com.zenvivo.hxcbas.net.model.req.ErrorRequestModel).
package com.zenvivo.hxcbas.net.model.req;

import android.os.Build;

public class ErrorRequestModel {
    private final String deviceId;
    private final String appKey;
    private final String sdkVersion;
    private final String errorMessage;
    private final String platform = "android";
    private final String deviceModel = Build.MODEL;
    private final long timestamp = System.currentTimeMillis();

    public ErrorRequestModel(String deviceId, String appKey, String sdkVersion, String errorMessage) {
        this.deviceId = deviceId;
        this.appKey = appKey;
        this.sdkVersion = sdkVersion;
        this.errorMessage = errorMessage;
    }
}
