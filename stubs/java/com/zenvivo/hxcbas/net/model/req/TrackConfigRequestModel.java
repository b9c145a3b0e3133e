// Stand-in for the HxCbas analytics SDK's upload config request body
// (com.zenvivo.hxcbas.net.model.req.TrackConfigRequestModel).
package com.zenvivo.hxcbas.net.model.req;

public class TrackConfigRequestModel {
    private final String appKey;
    private final String sdkVersion;

    public TrackConfigRequestModel(String appKey, String sdkVersion) {
        this.appKey = appKey;
        this.sdkVersion = sdkVersion;
    }
}
