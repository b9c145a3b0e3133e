/*
 * Supplies the OkHttp client for the lazy client property, built with the builder's default
 * settings. A single shared instance serves as the initializer.
 */
package asr;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;

// Initializer for the lazily created HTTP client.
public final class HttpClientFactory extends Lambda<OkHttpClient> implements Function0<OkHttpClient> {
    public static final HttpClientFactory INSTANCE = new HttpClientFactory();

    @Override
    public final OkHttpClient invoke() {
        return new OkHttpClient.Builder().build();
    }

    public HttpClientFactory() {
        super(0);
    }
}
