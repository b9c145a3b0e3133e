package com.zenvivo.recorder.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenvivo.recorder.util.AppUtil;
import com.zenvivo.recorder.util.Log;
import com.zenvivo.recorder.util.ServerManager;

import e.c.n;
import e.c.u;

import i.d0;
import i.g0;
import i.p0.a;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lazily created singleton holding the Retrofit instance with the RxJava2 call adapter.
 */
public class RM {

    private static volatile RM mInstance;

    /**
     * Double-checked locking; volatile on mInstance makes other threads see the instance only once
     * it is fully constructed.
     */
    public static RM getInstance() {
        if (mInstance == null) {
            synchronized (RM.class) {
                if (mInstance == null) {
                    mInstance = new RM();
                }
            }
        }
        return mInstance;
    }

    private final Retrofit mRetrofit;

    private RM() {
        a logInterceptor = new a();
        // 只在日志渠道打印日志
        if (Log.isShow("")) {
            logInterceptor.c(a.a_2.BODY);
        } else {
            logInterceptor.c(a.a_2.NONE);
        }
        // Interceptors run in the order added: cookie headers, response rewriting, source
        // parameter, languageType header, then logging. Logging comes last so it sees the request
        // after all additions.
        d0 okHttpClient = new d0.b_2()
                .a(new CookieInterceptor())
                .a(new FailedInterceptor())
                .a(new AddParamInterceptor())
                .a(chain -> {
                    g0 request = chain.request().h().a("languageType", AppUtil.getLanguage()).b();
                    return chain.d(request);
                })
                .a(logInterceptor)
                .k(5L, TimeUnit.MINUTES)
                .h(5L, TimeUnit.MINUTES)
                .d(60L, TimeUnit.SECONDS)
                .b();

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        // The base URL is read once, when the singleton is built; later address changes do not
        // reach this instance.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(ServerManager.getInstance().getAddress(0))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public <T> T create(final Class<T> service) {
        return mRetrofit.create(service);
    }

    public <T> void toSubscribe(n<T> o, u<T> s) {
        o.subscribeOn(e.c.h0.a.b())
                .unsubscribeOn(e.c.h0.a.b())
                .observeOn(e.c.z.b.a.a())
                .subscribe(s);
    }
}
