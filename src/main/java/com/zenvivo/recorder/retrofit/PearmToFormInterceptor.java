package com.zenvivo.recorder.retrofit;

import com.google.gson.Gson;

import i.a0;
import i.b0;
import i.g0;
import i.h0;
import i.i0;
import i.w;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A POST whose first RequestBody header value is "form" has its w body re-sent as a JSON object of
 * its entries; every other request passes through.
 */
public class PearmToFormInterceptor implements a0 {

    @Override
    public i0 intercept(a0.a chain) throws IOException {
        g0 originalRequest = chain.request();
        g0.a aBuilder = originalRequest.h();
        List<String> headerValues = originalRequest.d("RequestBody");

        if (headerValues != null && headerValues.size() > 0) {
            String method = originalRequest.g();
            if ("POST".equals(method) && headerValues.get(0).equals("form")) {
                h0 body = originalRequest.a();
                if (body instanceof w) {
                    w formBody = (w) body;
                    // LinkedHashMap keeps field order. A repeated name keeps its first position
                    // and its last value.
                    LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
                    for (int i = 0; i < formBody.c(); i++) {
                        linkedHashMap.put(formBody.a(i), formBody.b(i));
                    }
                    // Gson escapes '=' by default, so only a literal "%3D" becomes '='. Example:
                    // entries a=1 and b=x%3Dy give {"a":"1","b":"x=y"}.
                    String paramJson = new Gson().toJson(linkedHashMap).replace("%3D", "=");
                    aBuilder.g(getRequestBody(paramJson));
                }
                // When the body is not a w, the request is still rebuilt from aBuilder with its
                // body unchanged.
                return chain.d(aBuilder.b());
            }
        }

        return chain.d(originalRequest);
    }

    private h0 getRequestBody(String param) {
        return h0.create(b0.d("application/json; charset=utf-8"), param);
    }
}
