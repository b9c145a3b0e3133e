package com.zenvivo.recorder.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenvivo.recorder.util.AppUtil;
import com.zenvivo.recorder.util.Log;
import com.zenvivo.recorder.util.ServerManager;

import f.a0.d.m;

import i.a0;
import i.d0;
import i.g0;
import i.p0.a;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Eagerly built twin of the RM client. It uses the same interceptor chain, but all three timeouts
 * are 60000 ms (60 s) and no RxJava2 call adapter is registered, so service methods here need
 * return types Retrofit handles without one.
 */
public final class RetrofitManager {
    public static final RetrofitManager INSTANCE = new RetrofitManager();

    private static final Retrofit mRetrofit;

    static {
        // Runs once at class load; an exception thrown here leaves the class unusable for the rest
        // of the process.
        a logInterceptor = new a();
        a.a_2 logLevel = Log.isShow("") ? a.a_2.BODY :
                a.a_2.NONE;
        logInterceptor.c(logLevel);
        d0 okHttpClient = new d0.b_2()
                .a(new CookieInterceptor())
                .a(new FailedInterceptor())
                .a(new AddParamInterceptor())
                .a((a0.a chain) -> {
                    m.e(chain, "chain");
                    g0 request = chain.request().h()
                            .a("languageType", AppUtil.getLanguage()).b();
                    m.d(request, "chain.request().newBuild\u2026                 .build()");
                    return chain.d(request);
                })
                .a(logInterceptor)
                .k(60000L, TimeUnit.MILLISECONDS)
                .h(60000L, TimeUnit.MILLISECONDS)
                .d(60000L, TimeUnit.MILLISECONDS)
                .b();

        Gson gson = new GsonBuilder().setLenient().create();
        // The base URL is fixed at class load.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ServerManager.getInstance().getAddress
                (0))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson)).build();
        m.d(retrofit, "Builder()\n            .b\u2026on))\n            .build()");
        mRetrofit = retrofit;
    }

    private RetrofitManager() {
    }

    public final <T> T create(final Class<T> service) {
        m.e(service, "service");
        return mRetrofit.create(service);
    }
}
