package app.jsbridge.handler;

import com.zenvivo.recorder.entity.UserInfo;

import app.core2.UserSession;
import app.jsbridge.handler.base.BaseJsHandler;

import d.f.b.a.d_2;

public class GetCookiesHandler extends BaseJsHandler {
    @Override
    public String getName() {
        return "getCookies";
    }

    @Override
    public void b(String data, d_2 function) {
        UserInfo userInfo = UserSession.Companion.getLazyInstance().loadUserInfo();
        String res = "{\"cookie\":\"" + (null != userInfo ? userInfo.getUserInfo() : "") + "\"}";
        function.a(res);
    }
}
