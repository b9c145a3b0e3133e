/*
 * Bridge handler named getCookies that answers every call with the stored user info string, placed
 * as the cookie value of a small JSON object.
 */
package app.jsbridge.handler;

import com.zenvivo.recorder.entity.UserInfo;

import app.core2.UserSession;
import app.jsbridge.handler.base.BaseJsHandler;

import com.github.lzyzsd.jsbridge.CallBackFunction;

public class GetCookiesHandler extends BaseJsHandler {
    @Override
    public String getName() {
        return "getCookies";
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        UserInfo userInfo = UserSession.Companion.getLazyInstance().loadUserInfo();
        // With no stored user info the reply is {"cookie":""}.
        String res = "{\"cookie\":\"" + (null != userInfo ? userInfo.getUserInfo() : "") + "\"}";
        function.onCallBack(res);
    }
}
