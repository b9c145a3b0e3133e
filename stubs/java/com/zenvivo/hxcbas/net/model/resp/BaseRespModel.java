// Stand-in for the maker's CBAS analytics SDK (com.zenvivo.hxcbas), which no registry serves:
// the common part of the analytics server's answers; code 0 is success.
package com.zenvivo.hxcbas.net.model.resp;

public class BaseRespModel {

    private Integer code;

    public Integer getCode() {
        return code;
    }

    public boolean isSuccess() {
        return code != null && code == 0;
    }
}
