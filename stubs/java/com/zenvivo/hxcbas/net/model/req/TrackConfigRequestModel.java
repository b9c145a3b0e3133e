// Stand-in for the maker's CBAS analytics SDK (com.zenvivo.hxcbas), which no registry serves:
// the body of a tracking-config request.
package com.zenvivo.hxcbas.net.model.req;

public class TrackConfigRequestModel {

    private final String appKey;
    private final String sdkVersion;

    public TrackConfigRequestModel(String appKey, String sdkVersion) {
        this.appKey = appKey;
        this.sdkVersion = sdkVersion;
    }
}
