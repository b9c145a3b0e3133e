/*
 * An OkHttp interceptor that adds a source parameter with value 2 to each GET query and to POST
 * bodies that are empty, form-encoded or multipart, and passes every other request on unchanged.
 * intercept rewrites the request through addSource, then hands it to the rest of the chain.
 */
package com.zenvivo.recorder.retrofit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class AddParamInterceptor implements Interceptor {

    private static final String TAG = "HttpLog";

    /**
     * A rewritten POST always gets a new body built from the old one plus source. POST bodies of
     * any other type, and methods other than GET and POST, keep their original request.
     */
    private Request addSource(Request request) throws IOException {
        StringBuilder sb = new StringBuilder();
        HttpUrl requestUrl = request.url();
        if ("POST".equals(request.method())) {
            sb.append(request.method()).append(":").append(requestUrl.toString())
                    .append("\n").append("requestParam:").append("\n");
            // An empty POST body is replaced by a form holding only source, so the request now
            // sends form content.
            if (request.body().contentLength() == 0) {
                FormBody.Builder requestBuilder = new FormBody.Builder();
                sb.append("source").append(" : ").append("2").append("\n");
                FormBody formBody = requestBuilder
                        .addEncoded("source", "2")
                        .build();
                request = request.newBuilder()
                        .post(formBody)
                        .build();
            } else if (request.body() instanceof FormBody) {
                FormBody oldBody = (FormBody) request.body();
                FormBody.Builder requestBuilder = new FormBody.Builder();
                // Names and values are copied in their encoded form with addEncoded, so they are
                // not encoded a second time; for example "a%20b" stays as it is.
                for (int i = 0; i < oldBody.size(); i++) {
                    String name = oldBody.encodedName(i);
                    String content = oldBody.encodedValue(i);
                    sb.append(name);
                    sb.append(" : ");
                    sb.append(content);
                    sb.append("\n");
                    requestBuilder.addEncoded(name, content);
                }

                sb.append("source").append(" : ").append("2").append("\n");
                FormBody formBody = requestBuilder
                        .addEncoded("source", "2")
                        .build();
                request = request.newBuilder()
                        .post(formBody)
                        .build();

            } else if (request.body() instanceof MultipartBody) {
                MultipartBody oldMPBody = (MultipartBody) request.body();
                // The copy is always typed multipart/form-data, whatever subtype the original body
                // declared.
                MultipartBody.Builder requestBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (int i = 0; i < oldMPBody.size(); i++) {
                    MultipartBody.Part nowPart = oldMPBody.part(i);
                    try {
                        // Only feeds the text log; a part whose first header value cannot be read
                        // is still copied.
                        String key = nowPart.headers().value(0);
                        sb.append(key);
                        sb.append("\n");
                    } catch (Exception ignored) {
                    }
                    requestBuilder.addPart(nowPart);
                }
                sb.append("source").append(" : ").append("2").append("\n");
                MultipartBody requestMPBody = requestBuilder
                        .addFormDataPart("source", "2")
                        .build();

                request = request.newBuilder()
                        .post(requestMPBody)
                        .build();
            }
        } else if ("GET".equals(request.method())) {
            // addQueryParameter appends, so a URL that already carries source ends up with two of
            // them.
            HttpUrl newRequestUrl = requestUrl.newBuilder().addQueryParameter("source", "2").build();
            sb.append(request.method()).append(":").append(newRequestUrl.toString()).append("\n");
            request = request
                    .newBuilder()
                    .url(newRequestUrl)
                    .build();
        } else {
            sb.append(request.method()).append(":").append(requestUrl.toString()).append("\n");
        }

        return request;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Each request passes through addSource exactly once before the rest of the chain runs.
        return chain.proceed(addSource(chain.request()));
    }
}
