// Stand-in for the maker's CBAS analytics SDK (com.zenvivo.hxcbas), which no registry serves:
// the answer to an access-token request.
package com.zenvivo.hxcbas.net.model.resp;

public class AccessTokenRespModel extends BaseRespModel {

    private AccessTokenData data;

    public AccessTokenData getData() {
        return data;
    }

    public static class AccessTokenData {

        private String token;
        private String sign;
        private String produceId;
        private String configVersion;

        public String getToken() {
            return token;
        }

        public String getSign() {
            return sign;
        }

        public String getProduceId() {
            return produceId;
        }

        public String getConfigVersion() {
            return configVersion;
        }
    }
}
