package app.tracking.core;

import com.zenvivo.recorder.util.ServerManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.tracking.errors.RequestParams;
import monitor.util.Logger;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The upload's transport: posts a JSON request to a path under the app's CBAS address, with the
 * session headers, and returns the reply text. A request that fails on the way returns
 * REQUEST_EXCEPTION, which the controllers treat as retryable.
 */
public final class ResponseEncryptor {
    public static final ResponseEncryptor instance = new ResponseEncryptor();
    public static final String REQUEST_EXCEPTION = "request exception";
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private volatile RequestParams session;

    private ResponseEncryptor() {
    }

    /**
     * The request parameters whose token, sign and produce id go along as headers.
     */
    public void bind(RequestParams params) {
        session = params;
    }

    public String encrypt(int reportType, String json, String path) {
        String base = ServerManager.getInstance().getAddress(ServerManager.ADDRESS_CBAS);
        String url = base.endsWith("/") && path.startsWith("/") ? base + path.substring(1) : base + path;
        Request.Builder builder = new Request.Builder()
                .url(url)
                .header("reportType", String.valueOf(reportType))
                .post(RequestBody.create(json, JSON));
        RequestParams params = session;
        if (params != null) {
            if (params.getToken() != null) builder.header("token", params.getToken());
            if (params.getSign() != null) builder.header("sign", params.getSign());
            if (params.getProduceId() != null) builder.header("produceId", params.getProduceId());
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            return body != null ? body.string() : REQUEST_EXCEPTION;
        } catch (IOException | IllegalArgumentException e) {
            Logger.logError("CBAS request failed: " + e);
            return REQUEST_EXCEPTION;
        }
    }
}
