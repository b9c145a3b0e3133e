/*
 * Sends text to a translation endpoint as a signed form POST through one shared OkHttp client with
 * 20-second timeouts. The form carries a JSON param, a timestamp and an MD5 over app secret, param
 * and timestamp. Results go to the listener: data when the body's code is 0, otherwise an error
 * code and message.
 */
package com.zenvivo.recorder.util;

import com.zenvivo.recorder.MyApplication;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslateUtil {

    public final static long TIMEOUT = 20L;


    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static final TranslateUtil sInstance = new TranslateUtil();

    private final static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT, TimeUnit.SECONDS)
            .build();


    public static TranslateUtil getInstance() {
        return sInstance;
    }

    /**
     * 生成SecretKey
     * @param ts:时间戳
     * @return :
     */
    private String getSecretKey(long ts, String param) {
        // Signature is MD5 of appSecret + param + ts. The same ts must be sent in the form for the
        // values to match.
        StringBuilder sb = new StringBuilder();
        sb.append(MyApplication.appSecret).append(param).append(ts);
        return MD5Utils.strToMd5By32(sb.toString());
    }

    /**
     * 获取param json参数
     *
     * @return string
     */
    public String getParamJsonStr(String type, String text) {
        JSONObject jsonToken = new JSONObject();
        try {
            // A JSONException would leave these fields out. The JSON is still returned.
            jsonToken.put("appId", MyApplication.appKey);
            jsonToken.put("type", type);
            jsonToken.put("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e("jsonToken -> " + jsonToken.toString());
        return jsonToken.toString();
    }

    /**
     * 获取翻译结果
     *
     * @param listener 请求结果
     */
    public void getTranslateResult(String type, String text, RequestUtils.ResponseListener listener) {
        // Read once so the signature and the "ts" field use the same value.
        long ts = System.currentTimeMillis();
        String param = getParamJsonStr(type, text);
        FormBody body = new FormBody.Builder()
                .add("param", param)
                .add("secretKey", getSecretKey(ts, param))
                .add("ts", String.valueOf(ts))
                .build();
        Request request = new Request.Builder().url("https://translate.example/translate/v2/get/result")
                .post(body)
                .addHeader("mobileTerminal", "1")
                .build();
        getCall(request, listener);
    }

    private void getCall(Request request, RequestUtils.ResponseListener listener) {
        Call call = okHttpClient.newCall(request);
        // enqueue is already asynchronous. Callbacks run on OkHttp's worker thread, not the main
        // thread, so listeners must switch threads before touching views.
        new Thread(() -> call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection and timeout failures are reported with code 0.
                listener.getError(0, "网络请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String responseJson = response.body().string();
                    LogUtils.i("response" + responseJson);
                    try {
                        JSONObject jsonObject = new JSONObject(responseJson);
                        // A body without "code" or "data" throws JSONException and ends in the
                        // generic error below.
                        if (jsonObject.getInt("code") == 0) {
                            listener.getResult(jsonObject.getString("data"));
                        } else {
                            listener.getError(jsonObject.getInt("code"), jsonObject.getString("note"));
                        }
                    } catch (JSONException e) {
                        // 解析失败
                        listener.getError(0, "网络请求失败");
                    }
                } else {
                    // A non-200 body is closed without being read, then its HTTP status is passed
                    // as the error code.
                    response.close();
                    listener.getError(response.code(), "网络请求失败");
                }
            }
        })).start();
    }

}
