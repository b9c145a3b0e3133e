// Stand-in for the maker's CBAS analytics SDK (com.zenvivo.hxcbas), which no registry serves:
// the body of an upload of tracked events (data: the compressed, encrypted batch in Base64).
package com.zenvivo.hxcbas.net.model.req;

public class TrackInfoRequestModel {

    private final String data;
    private final String appId;
    private final String userId;
    private final int sequence;
    private final String oidPrefix;
    private final long timestamp;

    public TrackInfoRequestModel(String data, String appId, String userId, int sequence, String oidPrefix,
            long timestamp) {
        this.data = data;
        this.appId = appId;
        this.userId = userId;
        this.sequence = sequence;
        this.oidPrefix = oidPrefix;
        this.timestamp = timestamp;
    }
}
