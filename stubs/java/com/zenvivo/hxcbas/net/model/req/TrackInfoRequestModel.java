// Stand-in for the HxCbas analytics SDK's upload batch body
// (com.zenvivo.hxcbas.net.model.req.TrackInfoRequestModel): the encrypted, compressed records as
// base64, and the batch's sequence number.
package com.zenvivo.hxcbas.net.model.req;

public class TrackInfoRequestModel {
    private final String data;
    private final String appId;
    private final String userId;
    private final int sequence;
    private final String oidPrefix;
    private final long timestamp;

    public TrackInfoRequestModel(String data, String appId, String userId, int sequence, String oidPrefix, long timestamp) {
        this.data = data;
        this.appId = appId;
        this.userId = userId;
        this.sequence = sequence;
        this.oidPrefix = oidPrefix;
        this.timestamp = timestamp;
    }
}
