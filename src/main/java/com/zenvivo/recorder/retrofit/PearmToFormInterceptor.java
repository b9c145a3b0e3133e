package com.zenvivo.recorder.retrofit;

import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A POST whose first RequestBody header value is "form" has its FormBody body re-sent as a JSON object of
 * its entries; every other request passes through.
 */
public class PearmToFormInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder aBuilder = originalRequest.newBuilder();
        List<String> headerValues = originalRequest.headers("RequestBody");

        if (headerValues != null && headerValues.size() > 0) {
            String method = originalRequest.method();
            if ("POST".equals(method) && headerValues.get(0).equals("form")) {
                RequestBody body = originalRequest.body();
                if (body instanceof FormBody) {
                    FormBody formBody = (FormBody) body;
                    // LinkedHashMap keeps field order. A repeated name keeps its first position
                    // and its last value.
                    LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
                    for (int i = 0; i < formBody.size(); i++) {
                        linkedHashMap.put(formBody.encodedName(i), formBody.encodedValue(i));
                    }
                    // Gson escapes '=' by default, so only a literal "%3D" becomes '='. Example:
                    // entries a=1 and b=x%3Dy give {"a":"1","b":"x=y"}.
                    String paramJson = new Gson().toJson(linkedHashMap).replace("%3D", "=");
                    aBuilder.post(getRequestBody(paramJson));
                }
                // When the body is not a FormBody, the request is still rebuilt from aBuilder with its
                // body unchanged.
                return chain.proceed(aBuilder.build());
            }
        }

        return chain.proceed(originalRequest);
    }

    private RequestBody getRequestBody(String param) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param);
    }
}
