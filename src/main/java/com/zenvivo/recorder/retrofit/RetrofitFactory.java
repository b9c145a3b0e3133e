/*
 * Builds Retrofit service proxies that all share one OkHttp client, created once when the class
 * loads. Each createService call builds a fresh Retrofit instance for the given base URL with a
 * Gson converter.
 */
package com.zenvivo.recorder.retrofit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * description：retorfit 工厂 用以创建service
 */

public class RetrofitFactory {

    private static OkHttpClient sOkHttpClient;

    static {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // NONE keeps request and response bodies out of the device log.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        sOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();
    }

    /**
     * Retrofit rejects a base URL whose path does not end in a slash, so callers must pass one
     * that does.
     */
    public static <T> T createService(String baseUrl, Class<T> serviceClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(sOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
