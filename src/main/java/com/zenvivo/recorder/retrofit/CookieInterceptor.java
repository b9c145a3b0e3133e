/*
 * An OkHttp interceptor that rebuilds every request with the logged-in user's cookie, when one is
 * present, plus fixed content-type, source and version headers. intercept reads the cookie from
 * UserSession on each call, so a change of login takes effect on the next request.
 */
package com.zenvivo.recorder.retrofit;

import com.zenvivo.recorder.entity.UserInfo;

import app.core2.UserSession;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public final class CookieInterceptor implements Interceptor {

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
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        String cookie = getCookie();
        Request request = chain.request();
        // The cookie is read before the request is rebuilt, so each call carries the session state
        // at that moment.
        request = addCookie(cookie, request);
        return chain.proceed(request);
    }

    private Request addCookie(String cookie, Request request) {
        // Re-setting method and body keeps them as they were; only headers are added below.
        Request.Builder requestBuilder = request.newBuilder().method(request.method(), request.body());
        // An empty string means no user or no cookie, and then no cookie header is sent.
        if (cookie.length() > 0) {
            requestBuilder.addHeader(KEY_COOKIE, cookie);
        }
        // addHeader appends, so a request that already sets one of these names sends both values.
        requestBuilder.addHeader(KEY_CONTENT, VALUE_CONTENT);
        requestBuilder.addHeader("source", "2");
        requestBuilder.addHeader("version", "4.9.0");
        Request builtRequest = requestBuilder.build();
        Intrinsics.checkNotNullExpressionValue(builtRequest, "requestBuilder.build()");
        return builtRequest;
    }

    private String getCookie() {
        // Falls back to an empty string when there is no user info or its cookie is null.
        UserInfo userInfo = UserSession.Companion.getLazyInstance().loadUserInfo();
        String cookie = "";
        if (userInfo != null) {
            String userCookie = userInfo.getUserInfo();
            if (userCookie != null) {
                cookie = userCookie;
            }
        }
        return cookie;
    }

    public static final class Companion {
        private Companion() {
        }

    }
}
