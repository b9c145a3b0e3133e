// Stand-in for the HxCbas analytics SDK's reply (com.zenvivo.hxcbas.net.model.resp.BaseRespModel):
// code 0 is success.
package com.zenvivo.hxcbas.net.model.resp;

public class BaseRespModel {
    private Integer code;
    private String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return code != null && code == 0;
    }
}
