/*
 * A lazily created singleton that owns one Retrofit instance with RxJava 2 support and the app's
 * interceptor chain. create returns service proxies, and toSubscribe runs their Observables on the
 * IO scheduler and delivers results on the Android main thread.
 */
package com.zenvivo.recorder.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenvivo.recorder.util.AppUtil;
import com.zenvivo.recorder.util.Log;
import com.zenvivo.recorder.util.ServerManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.monitor.http.okhttp.ListenerRegistry;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RM {

    private static volatile RM mInstance;

    /**
     * Double-checked locking on a volatile field, so concurrent first calls build one instance and
     * later calls skip the lock.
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
        // The body-level log is on only when Log.isShow reports logging enabled; otherwise it
        // records nothing.
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        // 只在日志渠道打印日志
        if (Log.isShow("")) {
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        // Application interceptors run in the order added. Cookie and fixed headers come first,
        // then the failed-response handling, then the source parameter and the language header, so
        // the log interceptor sees the final request. Reads and writes may take up to 5 minutes, a
        // connection 60 seconds.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new CookieInterceptor())
                .addInterceptor(new FailedInterceptor())
                .addInterceptor(new AddParamInterceptor())
                .addInterceptor(chain -> {
                    Request request = chain.request().newBuilder().addHeader("languageType", AppUtil.getLanguage()).build();
                    return chain.proceed(request);
                })
                .addInterceptor(logInterceptor)
                // Call timings go to the HTTP monitor plugin while it is enabled.
                .eventListenerFactory(ListenerRegistry.listenerFactory)
                .writeTimeout(5L, TimeUnit.MINUTES)
                .readTimeout(5L, TimeUnit.MINUTES)
                .connectTimeout(60L, TimeUnit.SECONDS)
                .build();

        // A lenient Gson lets responses that are not strict JSON still be converted.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(ServerManager.getInstance().getAddress(0))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Proxies share this single client, so every service call goes through the same interceptors
     * and timeouts.
     */
    public <T> T create(final Class<T> service) {
        return mRetrofit.create(service);
    }

    /**
     * Network work and unsubscription happen on the IO scheduler, while the observer is called on
     * the main thread.
     */
    public <T> void toSubscribe(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
