package com.zenvivo.recorder.retrofit;

import app.core2.UserSession;

import f.a0.d.m;
import f.e0.t;

import i.a0;
import i.g0;
import i.i0;
import i.j0;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * Reads every response body as JSON, logging out on status_code 10006 and removing a data field
 * that is an empty string.
 */
public final class FailedInterceptor implements a0 {

    @Override
    public i0 intercept(a0.a chain) throws IOException {
        m.e(chain, "chain");
        g0 request = chain.request();
        i0 response = chain.d(request);
        // The header named FailedInterceptor lets a request opt out: if its first value passes t.z
        // against "over", the response is returned as is.
        List<String> headerValues = request.d("FailedInterceptor");
        if (headerValues != null && headerValues.size() > 0) {
            String s = headerValues.get(0);
            m.d(s, "headerValues[0]");
            if (t.z(s, "over", false, 2, null)) {
                m.d(response, "response");
                return response;
            }
        }
        try {
            j0 body = response.a();
            if (body != null) {
                // The body is read once here, so a fresh one is built from the rewritten JSON
                // below. Non-JSON bodies, or bodies missing data or status_code, throw and fall
                // through to the original response.
                JSONObject jsonObj = new JSONObject(body.string());
                Object data = jsonObj.get("data");
                Object statusCode = jsonObj.get("status_code");
                if (m.a(statusCode, 10006)) {
                    UserSession.Companion.getLazyInstance().logout();
                }
                if (data instanceof String) {
                    if (jsonObj.getString("data").isEmpty()) {
                        // org.json's put with null removes the key, so an empty data string ends
                        // up absent.
                        jsonObj.put("data", null);
                    }
                }
                body = j0.create(body.contentType(), jsonObj.toString());
                response = response.v().b(body).c();
                m.d(response, "response.newBuilder().body(body).build()");
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        m.d(response, "response");
        return response;
    }
}
