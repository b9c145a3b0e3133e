/*
 * A Kotlin-style object holding one Retrofit instance built in a static initializer, with the same
 * interceptor chain as RM but 60-second timeouts and no RxJava call adapter. create returns
 * service proxies from that shared instance.
 */
package com.zenvivo.recorder.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenvivo.recorder.util.AppUtil;
import com.zenvivo.recorder.util.Log;
import com.zenvivo.recorder.util.ServerManager;

import kotlin.jvm.internal.Intrinsics;

import app.monitor.http.okhttp.ListenerRegistry;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitManager {
    public static final RetrofitManager INSTANCE = new RetrofitManager();

    private static final Retrofit mRetrofit;

    static {
        // Body-level logging only when Log.isShow reports logging enabled; otherwise the level is
        // NONE.
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        HttpLoggingInterceptor.Level logLevel = Log.isShow("") ? HttpLoggingInterceptor.Level.BODY :
                HttpLoggingInterceptor.Level.NONE;
        logInterceptor.setLevel(logLevel);
        // Same interceptor order as RM: cookie and fixed headers, failed-response handling, source
        // parameter, language header, then logging. Connect, read and write timeouts are each
        // 60000 ms.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new CookieInterceptor())
                .addInterceptor(new FailedInterceptor())
                .addInterceptor(new AddParamInterceptor())
                .addInterceptor((Interceptor.Chain chain) -> {
                    Intrinsics.checkNotNullParameter(chain, "chain");
                    Request request = chain.request().newBuilder()
                            .addHeader("languageType", AppUtil.getLanguage()).build();
                    Intrinsics.checkNotNullExpressionValue(request, "chain.request().newBuild\u2026                 .build()");
                    return chain.proceed(request);
                })
                .addInterceptor(logInterceptor)
                // Call timings go to the HTTP monitor plugin while it is enabled.
                .eventListenerFactory(ListenerRegistry.listenerFactory)
                .writeTimeout(60000L, TimeUnit.MILLISECONDS)
                .readTimeout(60000L, TimeUnit.MILLISECONDS)
                .connectTimeout(60000L, TimeUnit.MILLISECONDS)
                .build();

        Gson gson = new GsonBuilder().setLenient().create();
        // Only Retrofit's built-in call adapters apply here, so service methods used with this
        // instance cannot return Observable.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ServerManager.getInstance().getAddress
                (0))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson)).build();
        Intrinsics.checkNotNullExpressionValue(retrofit, "Builder()\n            .b\u2026on))\n            .build()");
        mRetrofit = retrofit;
    }

    private RetrofitManager() {
    }

    /**
     * The shared instance is built once, when the class is first loaded, so every proxy uses the
     * same client.
     */
    public static <T> T create(final Class<T> service) {
        Intrinsics.checkNotNullParameter(service, "service");
        return mRetrofit.create(service);
    }
}
