package com.zenvivo.recorder.retrofit;

import app.core2.UserSession;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * Reads every response body as JSON, logging out on status_code 10006 and removing a data field
 * that is an empty string.
 */
public final class FailedInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request request = chain.request();
        Response response = chain.proceed(request);
        // The header named FailedInterceptor lets a request opt out: if its first value contains
        // "over", the response is returned as is.
        List<String> headerValues = request.headers("FailedInterceptor");
        if (headerValues != null && headerValues.size() > 0) {
            String s = headerValues.get(0);
            Intrinsics.checkNotNullExpressionValue(s, "headerValues[0]");
            if (StringsKt.contains(s, "over", false)) {
                Intrinsics.checkNotNullExpressionValue(response, "response");
                return response;
            }
        }
        try {
            ResponseBody body = response.body();
            if (body != null) {
                // The body is peeked, so a non-JSON body throws and falls through to the original
                // response still unread; otherwise a fresh body is built from the rewritten JSON
                // below. A missing data or status_code reads as null.
                JSONObject jsonObj = new JSONObject(response.peekBody(Long.MAX_VALUE).string());
                Object data = jsonObj.opt("data");
                Object statusCode = jsonObj.opt("status_code");
                if (Intrinsics.areEqual(statusCode, 10006)) {
                    UserSession.Companion.getLazyInstance().logout();
                }
                if (data instanceof String) {
                    if (jsonObj.getString("data").isEmpty()) {
                        // org.json's put with null removes the key, so an empty data string ends
                        // up absent.
                        jsonObj.put("data", null);
                    }
                }
                body.close();
                body = ResponseBody.create(body.contentType(), jsonObj.toString());
                response = response.newBuilder().body(body).build();
                Intrinsics.checkNotNullExpressionValue(response, "response.newBuilder().body(body).build()");
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intrinsics.checkNotNullExpressionValue(response, "response");
        return response;
    }
}
