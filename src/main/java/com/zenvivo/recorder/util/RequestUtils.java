/*
 * Sends the recorder app's HTTP requests to its backend and hands each outcome to a
 * ResponseListener as either a result string or an error code and message. Each public method
 * builds one OkHttp request, usually with the shared login cookie, language, source, version and
 * terminal headers, against the host picked by getConfigHost. Most then go through getCall, which
 * unwraps a JSON envelope, while getCall2 passes the raw body through. The streaming transcript
 * request and the speech token request bypass these helpers and run their own callbacks. Every
 * callback runs on a background thread, so listeners must switch threads before touching UI.
 */
package com.zenvivo.recorder.util;

import android.net.Uri;
import android.os.Build;

import com.google.gson.Gson;
import com.zenvivo.recorder.bean.AudioTextBean;
import com.zenvivo.recorder.bean.InsertMarksBeans;
import com.zenvivo.recorder.bean.MarkEntity;
import com.zenvivo.recorder.bean.UpdateAudioTextBeans;

import app.core2.UserSession;
import app.core.storage.MmkvHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.sse.RealEventSource;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-call state: the OkHttp client is static, and each method reads the host, cookie and
 * language afresh when it builds its request. Any instance therefore shares the same client and
 * sees the same settings.
 */
public class RequestUtils {
    public static final String CODE = "succ";
    /**
     * Generic message sent to getError whenever the failure carries no server-supplied message:
     * transport errors, non-200 replies and bodies that are not the expected JSON.
     */
    public static final String DATA_ERROR = "网络请求失败";
    public static final String USERID = "userId";
    public static final String PHONE_CODE = "phoneCode";
    public static final String EMAIL = "email";
    public static final String PASSWORD = "password";
    public static final String MOBILE_TERMINAL = "mobileTerminal";
    public static final String REAL_PHONE = "realPhone";
    public static final String COOKIE = "cookie";
    public static final String LANGUAGE_TYPE = "languageType";
    public static final String VERSION = "version";
    public static final String PAGE_SIZE = "pageSize";
    public static final String PAGE = "page";
    public static final String RESPONSE = "response";
    public static final String FILE_ID = "fileId";
    public static final String FILE_NAME = "fileName";
    public static final String FILE_ID_S = "fileIds";
    public static final String UPDATE_TIME = "updateTime";
    public static final String START = "start";
    public static final String TASK_TYPE = "taskType";
    public static final String VOICE_ID = "voiceId";
    /**
     * Both query prefixes start with '?', so they only work as the first parameter of a URL;
     * USERID2 is used that way in queryTranslateResult.
     */
    public static final String FILE_ID2 = "?fileId=";
    public static final String USERID2 = "?userId=";
    public static final String CT_ID = "ctId";
    /**
     * Starts with '&', so it can only be appended after a query that already has a first
     * parameter, as in getRecordById.
     */
    public static final String SOURCESTR = "&source=2";
    public static final String SOURCE = "source";
    private static final MediaType FROM_DATA = MediaType.parse("multipart/form-data");
    private static final String APP_DOWNLOAD_AREA = "appDownloadArea";
    private static final String PHOME_AREA = "phoneArea";
    /**
     * Measured in seconds; it sets the connect, write and read limits of the shared client, while
     * the streaming transcript request builds its own client with longer limits.
     */
    public static final long TIMEOUT = 20;
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final RequestUtils sInstance = new RequestUtils();
    // Shared client with three 20-second timeouts
    private static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT, TimeUnit.SECONDS)
            .build();

    public static RequestUtils getInstance() {
        return sInstance;
    }

    /**
     * Read from the default MMKV store on every request, so changing the stored "environment"
     * value redirects the next request without rebuilding anything.
     */
    public static String getConfigHost() {
        // MMKV returns the default 3 when the key was never written, so a fresh install gets the
        // same host as case 3.
        int environment = MmkvHelper.defaultStore().decodeInt("environment", 3);
        switch (environment) {
            case 1:
                return "http://localhost:8089";
            case 2:
                return "https://staging.recorder.example:6088";
            case 3:
                return "https://www.recorder.example";
        }
        // Reached for any stored value other than 1, 2 or 3, for example 0 or 7; it matches the
        // case 3 host.
        return "https://www.recorder.example";
    }

    /**
     * 发送消息
     *
     * @param requestBody 请求体body
     * @param listener    发送消息请求回调
     */
    private void getCall(Request requestBody, ResponseListener listener) {
        // Runs the request asynchronously and reports through the listener exactly once: a result
        // when the server's envelope says success, otherwise an error. The call object is created
        // here on the caller's thread, so building the request cannot fail later inside the
        // callback.
        final Call call = okHttpClient.newCall(requestBody);
        // The new thread only enqueues the call; enqueue returns immediately and OkHttp runs the
        // network work and both callbacks on its own dispatcher threads.
        Thread thread = new Thread(() -> call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures, timeouts and cancellations all land here and are reported with
                // code 0 and the generic message.
                listener.getError(0, DATA_ERROR);
            }

            @Override
            public void onResponse(Call call, final Response response)
                    throws IOException {
                // Only HTTP 200 is treated as a reply to parse; any other status, including other
                // 2xx codes such as 204, goes to the error branch.
                if (response.code() == 200) {
                    // The body can be read only once; reading it as a string also closes it, which
                    // is why this branch never calls close.
                    String responseData = response.body().string();
                    LogUtils.d(RESPONSE + responseData);
                    try {
                        JSONObject result = new JSONObject(responseData);
                        // The envelope's status_code decides the outcome. For example
                        // {"status_code":1,"data":"ok"} gives getResult("ok"), while
                        // {"status_code":5,"status_msg":"bad"} gives getError(5, "bad").
                        if (result.getInt("status_code") == 1) {
                            listener.getResult(result.getString("data"));
                        } else {
                            listener.getError(result.getInt("status_code"), result.getString("status_msg"));
                        }
                    } catch (JSONException exception) {
                        // Also taken when the body is not JSON or lacks status_code, data or
                        // status_msg, since the getters throw JSONException for a missing key.
                        listener.getError(0, DATA_ERROR);
                    }
                } else {
                    // Closes the unread body to free the connection; the status code is still
                    // readable afterwards because it lives on the response, not the body.
                    response.close();
                    listener.getError(response.code(), DATA_ERROR);
                }
            }
        }));
        thread.start();
    }

    /**
     * 发送消息
     *
     * @param requestBody 请求体body
     * @param listener    发送消息请求回调
     */
    private void getCall2(Request requestBody, ResponseListener listener) {
        // Same threading and transport handling as getCall, but any HTTP 200 body is handed over
        // unchanged, so the listener must parse and check the server status itself.
        final Call call = okHttpClient.newCall(requestBody);
        Thread thread = new Thread(() -> call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.getError(0, DATA_ERROR);
            }

            @Override
            public void onResponse(Call call, final Response response)
                    throws IOException {
                if (response.code() == 200) {
                    String responseData = response.body().string();
                    // No envelope check and no logging here: an error status inside a 200 reply
                    // reaches getResult as text.
                    listener.getResult(responseData);
                } else {
                    response.close();
                    listener.getError(response.code(), DATA_ERROR);
                }
            }
        }));
        thread.start();
    }

    /**
     * 获取登录cookie
     *
     * @return 登录cookie
     */
    private String getCookie() {
        // Stays empty if loading the session throws, so the request is still sent with an empty
        // cookie header rather than failing.
        String cookie = "";
        try {
            // Every exception from the session lookup is caught and logged, not only expected
            // ones, so a failure here never reaches the listener.
            cookie = UserSession.Companion.getLazyInstance().loadUserInfo().getUserInfo();
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return cookie;
    }

    private String getLanguageType() {
        // Sent as the languageType header on each request that calls it.
        return AppUtil.getLanguage();
    }

    /**
     * Each request like this one carries the same header set: the login cookie, the app language,
     * source "2", the version string and mobileTerminal "1". The fileId is appended to the URL as
     * given.
     */
    public void getAudioPlayInfo(String fileId, ResponseListener listener) {
        Request requestBody = new Request.Builder()
                .url(getConfigHost() + "/voice_yuelu/api/v1/s/file/info?fileId=" + fileId)
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .get()
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall(requestBody, listener);
    }

    /**
     * Asks for the transcript in one reply, with fixed type=0 and answerVersion=3 in the query;
     * getAudioTextBySse requests it as a stream instead.
     */
    public void getAudioText(String fileId, ResponseListener listener) {
        Request requestBody = new Request.Builder()
                .url(getConfigHost() + "/voice_yuelu/api/v2/audio/text/get_text?fileId=" + fileId + "&type=0&answerVersion=3")
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .get()
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall( requestBody, listener);
    }

    /**
     * Streams the transcript as server-sent events: getResult may be called many times, once per
     * event, and getError once if the stream fails. Callers therefore need to combine the pieces
     * themselves.
     */
    public void getAudioTextBySse(String fileId, String userId, ResponseListener listener) {
        // The request, client and event source are all built on this new thread, so the caller
        // returns at once.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // userId and fileId are placed into the query by String.format, for example "u1"
                // and "f9" give "?userId=u1&fileId=f9&type=0&answerVersion=3&queryMode=1".
                Request requestBody = new Request.Builder()
                        .url(getConfigHost() + String.format("/voice_yuelu/audio/text/get_text_compressed_split?userId=%s&fileId=%s&type=0&answerVersion=3&queryMode=1", userId, fileId))
                        .get()
                        .addHeader(COOKIE, getCookie())
                        .addHeader(LANGUAGE_TYPE, getLanguageType())
                        .addHeader(MOBILE_TERMINAL, "1")
                        .addHeader("Accept", "text/event-stream")
                        .addHeader("Cache-Control", "no-cache")
                        .addHeader("Connection", "keep-alive")
                        .addHeader(SOURCE, "2")
                        .addHeader(VERSION, "4.9.0")
                        .build();

                // A separate client per call, with a 30-second connect limit and 600-second read
                // and write limits, so a slow stream is not cut off by the shared client's
                // 20-second read limit.
                OkHttpClient client = new OkHttpClient()
                        .newBuilder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(600, TimeUnit.SECONDS)
                        .readTimeout(600, TimeUnit.SECONDS)
                        .build();

                // Only onEvent and onFailure are overridden; opening and normal closing of the
                // stream fall to the listener's empty defaults, so the ResponseListener hears
                // nothing for them.
                EventSourceListener streamListener = new EventSourceListener() {
                    @Override
                    public void onEvent(EventSource eventSource, String id, String type, String data) {
                        LogUtils.d("realEventSource,type=" + type + ",data=" + data);
                        // Passes only the event's data field; the event id and type are logged but
                        // not forwarded.
                        listener.getResult(data);
                    }

                    @Override
                    public void onFailure(EventSource eventSource, Throwable t, Response response) {
                        // Failure details, including an HTTP error response, are dropped; the
                        // listener always receives code 0 with the generic message.
                        super.onFailure(eventSource, t, response);
                        listener.getError(0, DATA_ERROR);
                    }
                };

                // connect opens the stream on the per-call client built above; the SSE listener
                // then receives every callback.
                new RealEventSource(requestBody, streamListener).connect(client);
            }
        });
        thread.start();
    }

    /**
     * Uses getCall2, so the listener receives the whole response body, envelope included, rather
     * than just its data field.
     */
    public void getHelpDocumentTitle(ResponseListener listener) {
        Request requestBody = new Request.Builder()
                .url(getConfigHost() + "/voice_yuelu/help_document/get_title")
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .get()
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall2(requestBody, listener);
    }

    /**
     * titleId is an int, so the query value is its decimal text, for example 12 gives
     * "?titleId=12".
     */
    public void getHelpDocument(int titleId, ResponseListener listener) {
        Request requestBody = new Request.Builder()
                .url(getConfigHost() + "/voice_yuelu/help_document/get?titleId=" + titleId)
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .get()
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall(requestBody, listener);
    }

    /**
     * Sends only the cookie, language and terminal headers; the source and version headers present
     * on most other requests are not added here.
     */
    public void getMarksByFileId(String fileId, ResponseListener listener) {
        Request requestBody = new Request.Builder()
                .url(getConfigHost() + "/voice_yuelu/api/v2/audio/mark/get_all_mark_by_file_id?fileId=" + fileId)
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .get()
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall(requestBody, listener);
    }

    /**
     * Serialises the whole transcript list together with the search and excluded words into one
     * JSON body, so the request size grows with the number of result entries.
     */
    public void updateTextInfo(String userId, String fileId, List<AudioTextBean.AsrResultBean> asrResultBean, String searchWords, String noNeedWords,ResponseListener listener) {
        UpdateAudioTextBeans updateAudioTextBeans = new UpdateAudioTextBeans(userId, fileId, asrResultBean,searchWords,noNeedWords);
        // A new Gson instance is created per call; field names in the JSON come from the bean's
        // fields.
        String json = new Gson().toJson(updateAudioTextBeans);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);

        Request body = new Request.Builder()
                .url(getConfigHost() + "/voice_yuelu/api/v1/audio/text/update_text")
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .post(requestBody)
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall(body, listener);
    }

    /**
     * Form-encoded POST; fileIds is sent as one field, so several files must already be joined
     * into that single string by the caller.
     */
    public void getShareLink(String userName, String userId, String fileIds, ResponseListener listener) {
        FormBody formBody = new FormBody
                .Builder()
                .add("userName", userName)
                .add(USERID, userId)
                .add(FILE_ID_S, fileIds)
                .build();

        Request requestBody = new Request
                .Builder()
                .url(getConfigHost() + "/voice_yuelu/api/v2/share/get_share_msg_code")
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .post(formBody)
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall(requestBody, listener);
    }

    /**
     * Takes no parameters; the reply depends only on the cookie, language and other headers.
     */
    public void queryConfigurationExt( ResponseListener listener) {

        Request requestBody = new Request
                .Builder()
                .url(getConfigHost() + "/voice_yuelu/api/v1/dictation/configuration_ext")
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .get()
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall(requestBody, listener);
    }
    /**
     * Callback pair used by every request in this class. Errors use code 0 for transport or parse
     * failures, the HTTP status for non-200 replies, and the server's own status code otherwise.
     */
    public interface ResponseListener {
        /**
         * Called from a background thread; for getCall requests data is the envelope's data field,
         * for getCall2 and the stream it is the raw text.
         */
        void getResult(String data);
        /**
         * Called at most once per request made through getCall, getCall2 or getRecognizeToken; msg
         * is either the server's message or DATA_ERROR.
         */
        void getError(int code, String msg);
    }


    /**
     * The template id is sent as the absTemplateId form field, converted to decimal text, for
     * example 4 becomes "4"; source "2" travels both as a form field and as a header.
     */
    public void generateAbstracts(int abstractsId, String userId, String fileId,
                                  ResponseListener listener) {
        FormBody formBody = new FormBody
                .Builder()
                .add("userId", userId)
                .add(FILE_ID, fileId)
                .add(SOURCE, "2")
                .add("absTemplateId", String.valueOf(abstractsId))
                .build();
        Request requestBody = new Request
                .Builder()
                .url(getConfigHost() + "/voice_yuelu/text/generate_abstracts")
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .post(formBody)
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall(requestBody, listener);
    }

    /**
     * The int type is sent as its decimal text in the "type" form field alongside userId and
     * fileId.
     */
    public void sendTranslate(String userId, String fileId, int type,
                              ResponseListener listener) {
        FormBody formBody = new FormBody
                .Builder()
                .add(USERID, userId)
                .add(FILE_ID, fileId)
                .add("type", String.valueOf(type))
                .build();
        Request requestBody = new Request
                .Builder()
                .url(getConfigHost() + "/voice_yuelu/api/v1/translation")
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .post(formBody)
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall(requestBody, listener);
    }

    /**
     * Builds the query from USERID2, so userId "u1" and fileId "f2" give
     * "/translation/result?userId=u1&fileId=f2".
     */
    public void queryTranslateResult(String userId, String fileId, ResponseListener listener) {
        Request requestBody = new Request.Builder()
                .url(getConfigHost() + "/voice_yuelu/api/v1/translation/result" + USERID2 + userId + "&fileId=" + fileId)
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .get()
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall(requestBody, listener);
    }

    /**
     * All four values are appended as given. For example fileId "f", userId "u", separation 1 and
     * stampEnable 0 give "?fileId=f&userId=u&separation=1&stampEnable=0".
     */
    public void getTextPreview(String fileId, String userId, int separation, int stampEnable, ResponseListener listener) {
        Request requestBody = new Request.Builder()
                .url(getConfigHost() + "/voice_yuelu/api/v3/audio/text/get_text_preview?fileId=" + fileId + "&userId=" + userId + "&separation=" + separation + "&stampEnable=" + stampEnable)
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .get()
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall(requestBody, listener);
    }

    /**
     * A GET keyed only by fileId; the reply's data field reaches the listener through getCall.
     */
    public void getEvaluateByFileId(String fileId, ResponseListener listener) {
        Request requestBody = new Request.Builder()
                .url(getConfigHost() + "/voice_yuelu/api/v1/audio/text/evaluate?fileId=" + fileId)
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .get()
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall(requestBody, listener);
    }

    /**
     * Looks up by userId alone; the answer comes back as the envelope's data field.
     */
    public void checkTranslateFunction(String userId, ResponseListener listener) {
        Request requestBody = new Request.Builder()
                .url(getConfigHost() + "/voice_yuelu/api/v1/translation/check_open?userId=" + userId)
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .get()
                .addHeader(MOBILE_TERMINAL, "1")
                .build();

        getCall( requestBody, listener);
    }

    /**
     * Appends SOURCESTR after the fileId, so fileId "f7" gives "?fileId=f7&source=2", with source
     * also present as a header.
     */
    public void getRecordById(String fileId, ResponseListener listener) {
        Request requestBody = new Request
                .Builder()
                .url(getConfigHost() + "/voice_yuelu/api/v3/audio/record/get_record_by_id?fileId=" + fileId + SOURCESTR)
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .get()
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall( requestBody, listener);
    }

    /**
     * The card number is placed in the query unchanged, so it must already be URL-safe text.
     */
    public void getDurationDetail(String cardNumber, ResponseListener listener) {
        LogUtils.d("getDurationDetail-->");
        Request requestBody = new Request
                .Builder()
                .url(getConfigHost() + "/voice_yuelu/api/v3/user/get_duration_detail?cardNumber=" + cardNumber)
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .get()
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall( requestBody, listener);
    }

    /**
     * Needs no parameters; the category list comes back in the data field.
     */
    public void getQuestionCategory(ResponseListener listener) {
        Request requestBody = new Request
                .Builder()
                .url(getConfigHost() + "/voice_yuelu/feedback/get_question_category")
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .get()
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall(requestBody, listener);
    }

    /**
     * No cookie header is attached to this request, unlike most others; the form body carries only
     * source=2. The type argument does not appear in the request.
     */
    public void getBanner(int type, ResponseListener listener) {
        FormBody formBody = new FormBody
                .Builder()
                .add(SOURCE, "2")
                .build();
        Request requestBody = new Request
                .Builder()
                .url(getConfigHost() + "/voice_yuelu/banner/get_banner")
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .post(formBody)
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        // Logs the request line, which includes the URL and method but not the body.
        LogUtils.d(requestBody.toString());
        getCall(requestBody, listener);
    }

    /**
     * Posts the three values as userId, phoneArea and appDownloadArea form fields.
     */
    public void addArea(String userId, String phoneArea,String appDownloadArea,
                        ResponseListener listener) {
        FormBody formBody = new FormBody
                .Builder()
                .add(USERID, userId)
                .add(PHOME_AREA, phoneArea)
                .add(APP_DOWNLOAD_AREA, appDownloadArea)
                .build();
        Request requestBody = new Request
                .Builder()
                .url(getConfigHost() + "/voice_yuelu/api/v3/user/add_area")
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .post(formBody)
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall(requestBody, listener);
    }

    /**
     * Sends the marks as a Gson-serialised JSON body; upEd and the update time travel with the
     * list so the server receives them together.
     */
    public void addMarks(List<MarkEntity> marks, boolean upEd, long updateTime,
                         ResponseListener listener) {
        // The long time is turned into its decimal text before serialisation, for example 1700
        // becomes "1700".
        InsertMarksBeans insertMarksBeans = new InsertMarksBeans(marks, upEd, String.valueOf(updateTime));
        String json = new Gson().toJson(insertMarksBeans);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        // Logs the full JSON body, including every mark in the list.
        LogUtils.d("result-->addMarks-->" + json);

        Request body = new Request.Builder()
                .url(getConfigHost() + "/voice_yuelu/api/v2/audio/mark/insert_marks")
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .post(requestBody)
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall(body, listener);
    }

    /**
     * Polls by fileId with a GET; the listener gets the envelope's data field.
     */
    public void getKeywordStatus(String fileId,
                                 ResponseListener listener) {
        Request requestBody = new Request
                .Builder()
                .url(getConfigHost() + "/voice_yuelu/text/get_status?fileId=" + fileId)
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .get()
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall(requestBody, listener);
    }

    public void updateAbstracts(String userId, String fileId, String abstracts,
                                ResponseListener listener) {
        // String.valueOf turns a null abstracts into the text "null", so the field is always
        // present in the form.
        FormBody formBody = new FormBody.Builder()
                .add(USERID, userId)
                .add(FILE_ID, fileId)
                .add("abstracts", String.valueOf(abstracts))
                .build();
        Request requestBody = new Request
                .Builder()
                .url(getConfigHost() + "/voice_yuelu/text/update_abstracts")
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .post(formBody)
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall( requestBody, listener);
    }

    /**
     * Form-encoded POST of userId, fileId and the keywords string, sent to the keywords endpoint.
     */
    public void updateKeywords(String userId, String fileId, String keywords,
                               ResponseListener listener) {
        FormBody formBody = new FormBody.Builder()
                .add(USERID, userId)
                .add(FILE_ID, fileId)
                .add("keywords", keywords)
                .build();
        Request requestBody = new Request
                .Builder()
                .url(getConfigHost() + "/voice_yuelu/text/update_keywords")
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .post(formBody)
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall(requestBody, listener);
    }


    /**
     * Builds a JSON body of the form {"markIds":[...],"fileId":...,"updateTime":...}; an empty
     * list sends an empty array, while a null list throws before any request is made.
     */
    public void deleteMarks(List<String> markIds, String fileId, String updateTime,
                            ResponseListener listener) {
        try {

            JSONObject body = new JSONObject();
            JSONArray ids = new JSONArray();
            // Copies the ids one by one so the body holds a JSON array rather than a single joined
            // string.
            for (String id : markIds) {
                ids.put(id);
            }
            body.put("markIds", ids);
            body.put(FILE_ID, fileId);
            body.put(UPDATE_TIME, updateTime);

            // Sent as JSON with an explicit UTF-8 charset, unlike the form-encoded mark update.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), body.toString());

            Request postBody = new Request.Builder()
                    .url(getConfigHost() + "/voice_yuelu/api/v2/audio/mark/delete_marks")
                    .addHeader(COOKIE, getCookie())
                    .addHeader(LANGUAGE_TYPE, getLanguageType())
                    .addHeader(SOURCE, "2")
                    .addHeader(VERSION, "4.9.0")
                    .post(requestBody)
                    .addHeader(MOBILE_TERMINAL, "1")
                    .build();
            getCall(postBody, listener);
        } catch (JSONException e) {
           // If building the JSON fails, only the stack trace is printed and the listener receives
           // no callback.
           e.printStackTrace();
        }
    }

    /**
     * Form-encoded POST of fileId, fileName and updateTime to the same insert_marks path used by
     * addMarks, which sends JSON there.
     */
    public void updateMarks(String fileId, String fileName, String updateTime, ResponseListener listener) {
        FormBody formBody = new FormBody.Builder()
                .add(FILE_ID, fileId)
                .add(FILE_NAME, fileName)
                .add(UPDATE_TIME, updateTime)
                .build();
        Request requestBody = new Request
                .Builder()
                .url(getConfigHost() + "/voice_yuelu/api/v2/audio/mark/insert_marks")
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .post(formBody)
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall(requestBody, listener);
    }

    /**
     * Posts only userId as a form field; the count comes back in the data field.
     */
    public void getUnreadSize(String userId, ResponseListener listener) {
        FormBody formBody = new FormBody.Builder()
                .add(USERID, userId)
                .build();
        Request requestBody = new Request.Builder()
                .url(getConfigHost() + "/voice_yuelu/notify/get_unread_size")
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .post(formBody)
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        LogUtils.d("getUnreadSize" + requestBody.toString());
        getCall( requestBody, listener);
    }

    /**
     * page and pageSize are passed as strings, and category is sent under the form name readSign.
     */
    public void getMsgList(String userId, String page, String pageSize, String category,
                           ResponseListener listener) {
        FormBody formBody = new FormBody.Builder()
                .add(USERID, userId)
                .add(PAGE, page)
                .add(PAGE_SIZE, pageSize)
                .add("readSign", category)
                .build();
        Request requestBody = new Request.Builder()
                .url(getConfigHost() + "/voice_yuelu/notify/get_list")
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .post(formBody)
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        LogUtils.d("getMsgList" + requestBody.toString());
        getCall(requestBody, listener);
    }

    /**
     * Sends only userId; no notification id is involved.
     */
    public void readALLMsg(String userId,
                           ResponseListener listener) {
        FormBody formBody = new FormBody.Builder()
                .add(USERID, userId)
                .build();
        Request requestBody = new Request.Builder()
                .url(getConfigHost() + "/voice_yuelu/notify/read_all_msg")
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .post(formBody)
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        LogUtils.d("readALLMsg" + requestBody.toString());
        getCall( requestBody, listener);
    }

    /**
     * The id argument is sent as the notifyId form field together with userId.
     */
    public void readMsg(String userId, String id,
                        ResponseListener listener) {
        FormBody formBody = new FormBody.Builder()
                .add(USERID, userId)
                .add("notifyId", id)
                .build();
        Request requestBody = new Request.Builder()
                .url(getConfigHost() + "/voice_yuelu/notify/read_msg")
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .post(formBody)
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        LogUtils.d("readMsg" + requestBody.toString());
        getCall( requestBody, listener);
    }

    /**
     * GET request with all parameters in the query; the reply reaches the listener through getCall
     * like the others.
     */
    public void searchAudioFile(String userId, String words, int page, int pageSize,
                                ResponseListener listener) {
        // The search words are percent-encoded; the rest is joined as plain text. For example,
        // userId "u1", words "abc", page 2 and pageSize 20 give "?userId=u1&query=abc&page=2&pageSize=20".
        String url = "?" + USERID + "=" + userId
                + "&query=" + Uri.encode(words)
                + "&page=" + String.valueOf(page)
                + "&pageSize=" + String.valueOf(pageSize);
        Request requestBody = new Request.Builder()
                .url(getConfigHost() + "/voice_yuelu/api/v3/audio/search" + url)
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .get()
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        LogUtils.d("searchAudioFile" + requestBody.toString());
        getCall(requestBody, listener);
    }

    /**
     * Posts fileId and fileName as form fields to the record update endpoint.
     */
    public void updateFileName(String fileId, String fileName,
                               ResponseListener listener) {
        FormBody formBody = new FormBody.Builder()
                .add(FILE_ID, fileId)
                .add(FILE_NAME, fileName)
                .build();
        Request requestBody = new Request.Builder()
                .url(getConfigHost() + "/voice_yuelu/api/v1/audio/record/update_record")
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .post(formBody)
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall(requestBody, listener);
    }

    /**
     * Fetches a speech recognition token from a separate service, not the configured host, with
     * its own envelope: code 10000 means success. The JSON body holds appId, the numeric ts, nonce
     * and signature exactly as passed in.
     */
    public void getRecognizeToken(String appId, long ts, String nonce, String signature,
                                    ResponseListener listener) {
        try {
            JSONObject body = new JSONObject();
            body.put("appId",appId);
            body.put("ts",ts);
            body.put("nonce",nonce);
            body.put("signature",signature);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), body.toString());
            // Only source and version headers are attached; no cookie, language or terminal header
            // is sent to this service.
            Request postBody = new Request.Builder()
                    .url("https://speech.example/token/get")
                    .addHeader(SOURCE, "2")
                    .addHeader(VERSION, "4.9.0")
                    .post(requestBody)
                    .build();

            // Enqueued directly from the caller's thread, without the extra thread used by
            // getCall; the callbacks still run on OkHttp's threads.
            okHttpClient.newCall(postBody).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.getError(0, DATA_ERROR);
                }

                @Override
                public void onResponse(Call call, final Response response)
                        throws IOException {
                    if (response.code() == 200) {
                        String responseData = response.body().string();
                        LogUtils.d(RESPONSE + responseData);
                        try {
                            JSONObject result = new JSONObject(responseData);
                            // For example {"code":10000,"data":"t"} gives getResult("t"), while
                            // {"code":401,"msg":"x"} gives getError(401, "x"); a missing key falls
                            // to the JSONException branch below.
                            if (result.getInt("code") == 10000) {
                                listener.getResult(result.getString("data"));
                            }
                            else {
                                listener.getError(result.getInt("code"), result.getString("msg"));
                            }
                        } catch (JSONException exception) {
                            listener.getError(0, DATA_ERROR);
                        }
                    } else {
                        response.close();
                        listener.getError(response.code(), DATA_ERROR);
                    }
                }
            });
        } catch (JSONException e) {
            // A failure while building the body only prints the stack trace; the listener is never
            // called in that case.
            e.printStackTrace();
        }
    }

    /**
     * source=2 is sent twice, once in the query string and once as a header.
     */
    public void queryLimitResult(ResponseListener listener) {
        Request requestBody = new Request.Builder()
                .url(getConfigHost() + "/voice_yuelu/api/v1/limit/time/get_limit?source=2")
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .get()
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall(requestBody, listener);
    }

    /**
     * Packs the job settings into a JSON string and posts it as one form field, dictationParam,
     * together with source=2.
     */
    public void submitAudioDictation(String fileIds, int modelCode, String hotWords, int separation, int absTemplateId, ResponseListener listener) {
        try {
            JSONObject body = new JSONObject();
            body.put("fileIds", fileIds);
            // modelCode is stored as a string, while separation, answerVersion and absTemplateId
            // stay numeric, so model 3 appears as "3" but separation 1 appears as 1.
            body.put("modelCode", String.valueOf(modelCode));
            body.put("hotWords",hotWords);
            body.put("separation", separation);
            body.put("answerVersion",3);
            body.put("absTemplateId", absTemplateId);
            // This source value of 1 lives inside the JSON parameter, separate from the source "2"
            // sent as a form field and header.
            body.put("source", 1);

            // The JSON object is flattened with toString and then form-encoded, so the server
            // receives it as text under dictationParam.
            final FormBody formBody = new FormBody
                    .Builder()
                    .add("dictationParam", body.toString())
                    .add(SOURCE, "2")
                    .build();

            Request requestBody = new Request
                    .Builder()
                    .url(getConfigHost() + "/voice_yuelu/api/v2/dictation/audio/dictation_batch")
                    .addHeader(COOKIE, getCookie())
                    .addHeader(LANGUAGE_TYPE, getLanguageType())
                    .addHeader(SOURCE, "2")
                    .addHeader(VERSION, "4.9.0")
                    .post(formBody)
                    .addHeader(MOBILE_TERMINAL, "1")
                    .build();

            getCall(requestBody, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * All three values are posted as form fields under fixed names matching the FILE_ID,
     * UPDATE_TIME and USERID constants.
     */
    public void checkAudioUpdateTime(String fileId, String updateTime, String userId, ResponseListener listener) {
        final FormBody formBody = new FormBody
                .Builder()
                .add("fileId", fileId)
                .add("updateTime", updateTime)
                .add("userId", userId)
                .build();

        Request requestBody = new Request
                .Builder()
                .url(getConfigHost() + "/voice_yuelu/api/v1/audio/text/check_audio_update_time")
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .post(formBody)
                .addHeader(MOBILE_TERMINAL, "1")
                .build();

        getCall(requestBody, listener);
    }

    /**
     * Sends a multipart form with the feedback text fields, device details and one part per
     * attached file path. An empty list of paths sends the text fields only.
     */
    public void addFeedback(String userId, String questionTypeId, String question, String phone, List<String> fileTypes, ResponseListener listener) {
        // Used for every attached file regardless of its real type.
        MediaType mediaType = MediaType.parse("multipart/form-data; charset=utf-8");
        // The system field reads "Android " plus the OS release, and model is the brand and model
        // joined by a space, both taken from Build at call time.
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userId", userId)
                .addFormDataPart("categoryId", questionTypeId)
                .addFormDataPart("content", question)
                .addFormDataPart("phone", phone)
                .addFormDataPart(VERSION, "4.9.0")
                .addFormDataPart(SOURCE, "2")
                .addFormDataPart("system", "Android " + Build.VERSION.RELEASE)
                .addFormDataPart("model", Build.BRAND + " " + Build.MODEL);

        // Each path becomes a part named "files" whose filename is the last path segment; the file
        // contents are read when OkHttp writes the body, not here.
        for (int i = 0; i < fileTypes.size(); i++) {
            bodyBuilder.addFormDataPart("files", new File(fileTypes.get(i)).getName(), RequestBody.create(mediaType, new File(fileTypes.get(i))));
        }

        MultipartBody body = bodyBuilder.build();
        Request requestBody = new Request.Builder()
                .url(getConfigHost() + "/voice_yuelu/feedback/add")
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .post(body)

                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall(requestBody, listener);
    }

    /**
     * Paging values go into the query as decimal text, for example page 1 and pageSize 20 give
     * "&page=1&pageSize=20".
     */
    public void getMyOrderList(String userId, int page, int pageSize, ResponseListener listener) {
        Request requestBody = new Request.Builder()
                .url(getConfigHost() + "/voice_yuelu/order/get_transfer_order?userId=" + userId + "&page=" + page + "&pageSize=" + pageSize)

                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .get()
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall(requestBody, listener);
    }



    /**
     * Same paging scheme as getMyOrderList, keyed by userId against the duration card list.
     */
    public void getMyTimeCard(String userId, int page, int pageSize, ResponseListener listener) {
        Request requestBody = new Request.Builder()
                .url(getConfigHost() + "/voice_yuelu/api/v3/user/get_user_duration_card_list?userId=" + userId + "&page=" + page + "&pageSize=" + pageSize)
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .get()
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall(requestBody,  listener);
    }

    /**
     * Posts form fields to the same update_text path that updateTextInfo uses with a JSON body;
     * idStr is sent under the name fileIds.
     */
    public void setAudioTextInfo(String fileId, String fileName, String userId, String idStr, ResponseListener listener) {
        FormBody formBody = new FormBody
                .Builder()
                .add(FILE_ID, fileId)
                .add(FILE_NAME, fileName)
                .add(USERID, userId)
                .add("fileIds", idStr)
                .build();
        Request requestBody = new Request
                .Builder()
                .url(getConfigHost() + "/voice_yuelu/api/v1/audio/text/update_text")
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .post(formBody)
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall(requestBody, listener);
    }

    /**
     * All four values are joined into the query as given, with no encoding step in this method;
     * searchAudioFile is the request here that percent-encodes its text. For example fileIds
     * "a,b", modelCode 2 and hotWords "x" give "&fileIds=a,b&modelCode=2&hotWords=x".
     */
    public void getGetCheckout(String userId, String fileIds, int modelCode, String hotWords, ResponseListener listener) {
        Request requestBody = new Request.Builder()
                .url(getConfigHost() + "/voice_yuelu/order/get_checkout?userId=" + userId + "&fileIds=" + fileIds + "&modelCode=" + modelCode + "&hotWords=" + hotWords)
                .addHeader(COOKIE, getCookie())
                .addHeader(LANGUAGE_TYPE, getLanguageType())
                .addHeader(SOURCE, "2")
                .addHeader(VERSION, "4.9.0")
                .get()
                .addHeader(MOBILE_TERMINAL, "1")
                .build();
        getCall( requestBody, listener);
    }


}
