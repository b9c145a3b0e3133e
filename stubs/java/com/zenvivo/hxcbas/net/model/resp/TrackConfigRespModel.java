// Stand-in for the maker's CBAS analytics SDK (com.zenvivo.hxcbas), which no registry serves:
// the answer to a tracking-config request.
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

        public String getConfigVersion() {
            return configVersion;
        }

        public int getBatchSize() {
            return batchSize;
        }

        public int getBufferS() {
            return bufferS;
        }

        public String getAk() {
            return ak;
        }
    }
}
