/*
 * Uploads a new avatar image to the user service over one shared OkHttp client and reports the
 * outcome through StrListener. modifyNickImage builds a multipart POST on the host from
 * getConfigHost, adds the session cookie and language headers, and enqueues it. An HTTP 200 whose
 * JSON status_code is "1" becomes getResult("1"), and every other outcome becomes getError. The
 * host depends on an environment number stored in MMKV.
 */
package com.zenvivo.recorder.util.request;

import com.zenvivo.recorder.util.AppUtil;
import com.zenvivo.recorder.util.LogUtils;

import app.core.storage.MmkvHelper;
import app.core2.UserSession;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息接口工具类
 */
public class UserInfoRequestUtil {
    public static final int SUCCESS_CODE = 200;
    /**
     * Given in seconds and applied alike to the connect, write and read timeouts.
     */
    public static final long TIMEOUT = 20L;
    public static final String CODE = "status_code";
    public static final String DATA_ERROR = "数据请求异常";

    private static final MediaType FROM_DATA = MediaType.parse("multipart/form-data");
    /**
     * One client serves every call, so OkHttp's connection pool and dispatcher are shared instead
     * of rebuilt per request.
     */
    private static final OkHttpClient okHttpClient =
            new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .build();

    private static final UserInfoRequestUtil sInstance = new UserInfoRequestUtil();

    public static UserInfoRequestUtil getInstance() {
        return sInstance;
    }

    private String getCookie() {
        // The session's stored user-info string is sent unchanged as the cookie header.
        return UserSession.Companion.getLazyInstance().loadUserInfo().getUserInfo();
    }

    private String getLanguageType() {
        return AppUtil.getLanguage();
    }

    public interface StrListener {
        void getResult(String STR);

        void getError(String error);
    }

    /**
     * 上传头像
     */
    public void modifyNickImage(File changedFile, StrListener strListener) {
        // Both listener methods run on an OkHttp callback thread, not the main thread, so any UI
        // work in them must be posted back.
        String url;
        url = getConfigHost() + "/voice_yuelu/api/v1/user/headImage";
        // The file goes out as application/octet-stream under the form field imageFile, using the
        // file's own name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), changedFile);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(FROM_DATA)
                .addFormDataPart("imageFile", changedFile.getName(), requestBody)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .addHeader("cookie", getCookie())
                .addHeader("languageType", getLanguageType())
                .post(multipartBody)
                .build();

        Call call = okHttpClient.newCall(request);
        // enqueue returns at once and runs the call on OkHttp's dispatcher, so this thread only
        // issues the enqueue.
        new Thread(() -> {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call requestCall, IOException e) {
                    strListener.getError("网络请求异常");
                }

                @Override
                public void onResponse(Call requestCall, Response response) throws IOException {
                    // Only HTTP 200 is parsed; any other code closes the response and reports
                    // DATA_ERROR.
                    if (response.code() == SUCCESS_CODE) {
                        String message = response.body().string();
                        LogUtils.d("头像设置 modifyNickImage -->" + message);

                        try {
                            JSONObject jSONObject = new JSONObject(message);
                            // getString throws JSONException when the key is missing, which lands
                            // in the same parse-error report as a status other than "1".
                            String status_code = jSONObject.getString("status_code");
                            if (status_code.equals("1")) {
                                strListener.getResult("1");
                            } else {
                                strListener.getError("数据解析异常");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            strListener.getError("数据解析异常");
                        }

                    } else {
                        LogUtils.d("头像设置 modifyNickImage code-->" + response.code());
                        response.close();
                        strListener.getError(DATA_ERROR);
                    }
                }
            });
        }).start();
    }

    /**
     * Reads the int stored under "environment" with a default of 3. The value 1 picks the test
     * host, 2 the pre-release host, and 3 or any other value the official host.
     */
    public static String getConfigHost() {
        String host, officialHost, testHost, preHost;
        officialHost = "https://www.app-host.example";
        testHost = "http://localhost:8089";
        preHost = "https://pre.app-host.example:6088";
        final int environment = MmkvHelper.defaultStore()
                .decodeInt("environment", 3);
        switch (environment) {
            case 1:
                host = testHost;
                break;
            case 2:
                host = preHost;
                break;
            default:
                host = officialHost;
                break;
        }
        return host;
    }
}
