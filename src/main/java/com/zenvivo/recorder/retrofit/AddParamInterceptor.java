package com.zenvivo.recorder.retrofit;

import i.a0;
import i.c0;
import i.g0;
import i.i0;
import i.w;
import i.z;

import java.io.IOException;

/**
 * Adds source=2 to every POST and GET request; other methods pass through untouched.
 */
public class AddParamInterceptor implements a0 {

    private static final String TAG = "HttpLog";

    private g0 addSource(g0 request) throws IOException {
        StringBuilder sb = new StringBuilder();
        z requestUrl = request.j();
        if ("POST".equals(request.g())) {
            sb.append(request.g()).append(":").append(requestUrl.toString())
                    .append("\n").append("requestParam:").append("\n");
            // This check runs before the type tests, so an empty POST body of any type is replaced
            // by a body holding only source=2.
            if (request.a().contentLength() == 0) {
                w.a requestBuilder = new w.a();
                sb.append("source").append(" : ").append("2").append("\n");
                w formBody = requestBuilder
                        .b("source", "2")
                        .c();
                request = request.h()
                        .g(formBody)
                        .b();
            } else if (request.a() instanceof w) {
                w oldBody = (w) request.a();
                w.a requestBuilder = new w.a();
                for (int i = 0; i < oldBody.c(); i++) {
                    String name = oldBody.a(i);
                    String content = oldBody.b(i);
                    sb.append(name);
                    sb.append(" : ");
                    sb.append(content);
                    sb.append("\n");
                    requestBuilder.b(name, content);
                }

                sb.append("source").append(" : ").append("2").append("\n");
                w formBody = requestBuilder
                        .b("source", "2")
                        .c();
                request = request.h()
                        .g(formBody)
                        .b();

            } else if (request.a() instanceof c0) {
                c0 oldMPBody = (c0) request.a();
                c0.a requestBuilder = new c0.a();
                for (int i = 0; i < oldMPBody.c(); i++) {
                    c0.b_2 nowPart = oldMPBody.b(i);
                    // A failure reading the key is ignored, and the part is still copied.
                    try {
                        String key = nowPart.d().i(0);
                        sb.append(key);
                        sb.append("\n");
                    } catch (Exception ignored) {
                    }
                    requestBuilder.d(nowPart);
                }
                sb.append("source").append(" : ").append("2").append("\n");
                c0 requestMPBody = requestBuilder
                        .a("source", "2")
                        .e();

                request = request.h()
                        .g(requestMPBody)
                        .b();
            }
        } else if ("GET".equals(request.g())) {
            // For GET, source=2 goes into the query string.
            z newRequestUrl = requestUrl.p().b("source", "2").c();
            sb.append(request.g()).append(":").append(newRequestUrl.toString()).append("\n");
            request = request
                    .h()
                    .k(newRequestUrl)
                    .b();
        } else {
            sb.append(request.g()).append(":").append(requestUrl.toString()).append("\n");
        }

        return request;
    }

    @Override
    public i0 intercept(a0.a chain) throws IOException {
        return chain.d(addSource(chain.request()));
    }
}
