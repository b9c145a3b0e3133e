// Stand-in for the HxCbas analytics SDK's upload config reply
// (com.zenvivo.hxcbas.net.model.resp.TrackConfigRespModel): config version, batch size, upload
// interval in seconds and the payload key (ak, sent interleaved with filler characters).
package com.zenvivo.hxcbas.net.model.resp;

public class TrackConfigRespModel extends BaseRespModel {
    private TrackConfigData data;

    public TrackConfigData getData() {
        return data;
    }

    public static class TrackConfigData {
        private String configVersion;
        private int batchSize;
        private int bufferS;
        private String ak;

        public String getConfigVersion() { return configVersion; }
        public int getBatchSize() { return batchSize; }
        public int getBufferS() { return bufferS; }
        public String getAk() { return ak; }
    }
}
