package com.zenvivo.recorder.retrofit;

import com.zenvivo.recorder.entity.UserInfo;

import app.core2.UserSession;

import f.a0.d.m;

import i.a0;
import i.g0;
import i.i0;

import java.io.IOException;

/**
 * Adds cookie, Content-Type, source and version entries to every request, rebuilding it with its
 * original method and body.
 */
public final class CookieInterceptor implements a0 {

    public static final Companion Companion = new Companion();

    public static final String KEY_VERSION = "version";
    public static final String KEY_COOKIE = "cookie";
    public static final String KEY_CONTENT = "Content-Type";
    public static final String VALUE_CONTENT = "application/json;charset=utf-8";
    public static final String KEY_SOURCE = "source";
    public static final String ARSENAL_AUTH = "X-Arsenal-Auth";
    public static final String ARSENAL_TOOLS = "arsenal-tools";

    /**
     * Cookie拦截，做通用参数拼接
     *
     * @param chain chain
     * @return response
     * @throws IOException e
     */
    @Override
    public i0 intercept(a0.a chain) throws IOException {
        m.e(chain, "chain");
        String cookie = getCookie();
        g0 request = chain.request();
        request = addCookie(cookie, request);
        return chain.d(request);
    }

    private g0 addCookie(String cookie, g0 request) {
        g0.a requestBuilder = request.h().f(request.g(), request.a());
        // The cookie entry is skipped when no user cookie exists; the other three entries are
        // always passed to the builder.
        if (cookie.length() > 0) {
            requestBuilder.a(KEY_COOKIE, cookie);
        }
        requestBuilder.a(KEY_CONTENT, VALUE_CONTENT);
        requestBuilder.a("source", "2");
        requestBuilder.a("version", "4.9.0");
        g0 request1 = requestBuilder.b();
        m.d(request1, "requestBuilder.build()");
        return request1;
    }

    /**
     * Never returns null. It returns an empty string when there is no user info or the user info
     * holds no value.
     */
    private String getCookie() {
        UserInfo userInfo = UserSession.Companion.getLazyInstance().loadUserInfo();
        String cookie = "";
        if (userInfo != null) {
            String tmp = userInfo.getUserInfo();
            if (tmp != null) {
                cookie = tmp;
            }
        }
        return cookie;
    }

    public static final class Companion {
        private Companion() {
        }

    }
}
