package monitor.util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The monitor's own HTTP client. It has no event listener, so its uploads are not measured.
 */
public final class OkHttpClientFactory {
    private OkHttpClientFactory() {
    }

    public static OkHttpClient create() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
    }
}
