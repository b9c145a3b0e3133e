// Stand-in for the HxCbas analytics SDK's access token reply
// (com.zenvivo.hxcbas.net.model.resp.AccessTokenRespModel).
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

        public String getToken() { return token; }
        public String getSign() { return sign; }
        public String getProduceId() { return produceId; }
        public String getConfigVersion() { return configVersion; }
    }
}
