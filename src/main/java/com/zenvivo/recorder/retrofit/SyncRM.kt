/*
 * Builds one Retrofit instance, created lazily on the first read of instance and then reused for
 * the rest of the process. It uses an OkHttp client whose connect, read and write timeouts are
 * each 5000 ms, plus a Gson converter. Callers get endpoint proxies from create(), and all of
 * those proxies share this client and base URL.
 */
package com.zenvivo.recorder.retrofit

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit工具类
 */
class SyncRM private constructor() {

    private val mRetrofit: Retrofit
    private val client: OkHttpClient = OkHttpClient.Builder()
            .writeTimeout(5000, TimeUnit.MILLISECONDS)
            .readTimeout(5000, TimeUnit.MILLISECONDS)
            .connectTimeout(5000, TimeUnit.MILLISECONDS)
            .build()

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so client is already
     * built here. Moving this block above client would pass Retrofit a null client.
     */
    init {
        mRetrofit = Retrofit.Builder()
                .baseUrl("http://www.sample-host.example/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    fun <T> create(clazz: Class<T>): T {
        return mRetrofit.create(clazz)
    }

    companion object {
        @Volatile
        private var mInstance: SyncRM? = null

        val instance: SyncRM
            get() {
                // The volatile field lets this unlocked check skip the lock once the instance
                // exists. The second check inside the lock stops two racing threads from each
                // constructing one.
                if (mInstance == null) {
                    synchronized(SyncRM::class.java) {
                        if (mInstance == null) {
                            mInstance = SyncRM()
                        }
                    }
                }
                return mInstance ?: throw  NullPointerException()
            }
    }
}
