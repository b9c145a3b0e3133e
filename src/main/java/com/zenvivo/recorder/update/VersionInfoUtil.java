/*
 * Fetches the version notes asynchronously through a Retrofit service built by RetrofitManager,
 * and rewraps them for callers that expect a ResponseEntity of VersionInfoResult. The reply's data
 * arrives as a JSON string. parseAndroidVersion pulls out its "android" object and renames its
 * fields to the names VersionInfoResult is read with. The one shared instance also holds the
 * version, download address, notes and update flag. getVersionInfo does not fill these fields;
 * only the setters write them, so the getters return null or false until a caller stores the
 * result.
 */
package com.zenvivo.recorder.update;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenvivo.recorder.entity.NewVersionInfo;
import com.zenvivo.recorder.entity.ResponseEntity;
import com.zenvivo.recorder.entity.VersionInfoResult;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.RetrofitManager;
import com.zenvivo.recorder.retrofit.service.IdeaCloudApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Headers;

/**
 * Asks the server for the latest app version and keeps what the update dialog shows: the version,
 * its download address, its notes and whether an update is waiting.
 */
public class VersionInfoUtil {

    /**
     * The version notes service; its data is a JSON string whose "android" member holds
     * newVersion, downloadUrl and description.
     */
    interface VersionApi {
        @GET(IdeaCloudApi.v1Api + IdeaCloudApi.downloadApi + "notes")
        @Headers({"FailedInterceptor:over"})
        Call<NetData<String>> getUpdateAppInfo();
    }

    /**
     * Created when the class loads, so getInstance needs no locking and every caller shares the
     * same fields.
     */
    private static final VersionInfoUtil instance = new VersionInfoUtil();

    private String versionStr;
    private String downLoadUrl;
    private String newVersionHint;
    private boolean hasUpdate;

    private VersionInfoUtil() {
    }

    public static VersionInfoUtil getInstance() {
        return instance;
    }

    /**
     * Answers callback with code 0 and the Android version when the service reports success
     * (status_code 1); data is null when the notes cannot be read.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void getVersionInfo(final Callback<ResponseEntity<VersionInfoResult>> callback) {
        // enqueue sends the request off the calling thread, and Retrofit later calls onResponse or
        // onFailure, on the main thread by default on Android.
        RetrofitManager.create(VersionApi.class).getUpdateAppInfo().enqueue(new Callback<NetData<String>>() {
            @Override
            public void onResponse(Call<NetData<String>> call, Response<NetData<String>> response) {
                NetData<String> body = response.body();
                // An HTTP error status or an empty body is handed on as the original response,
                // untouched.
                if (!response.isSuccessful() || body == null) {
                    callback.onResponse((Call) call, (Response) response);
                    return;
                }
                ResponseEntity<VersionInfoResult> entity = new ResponseEntity<>();
                // The service's success code 1 becomes 0 for callers, and any other code passes
                // through unchanged, so 5 stays 5.
                entity.setCode(body.status_code == 1 ? 0 : body.status_code);
                entity.setNote(body.status_msg);
                entity.setData(parseAndroidVersion(body.data));
                // The new body is paired with the original raw response, so its HTTP status and
                // headers still reach the callback.
                callback.onResponse((Call) call, Response.success(entity, response.raw()));
            }

            @Override
            public void onFailure(Call<NetData<String>> call, Throwable t) {
                // Network and conversion failures go straight to the caller's onFailure.
                callback.onFailure((Call) call, t);
            }
        });
    }

    private static VersionInfoResult parseAndroidVersion(String json) {
        try {
            Gson gson = new Gson();
            // Parses in two steps: the string into a JSON tree, then its android member into
            // NewVersionInfo. A missing member yields null and returns below. A null string or
            // malformed JSON throws a RuntimeException, which the catch turns into null.
            NewVersionInfo android = gson.fromJson(gson.fromJson(json, JsonObject.class).get("android"),
                    NewVersionInfo.class);
            if (android == null) {
                return null;
            }
            // This intermediate object renames newVersion, downloadUrl and description to version,
            // downLoadUrl and versionContent, the names Gson then maps onto VersionInfoResult.
            JsonObject result = new JsonObject();
            result.addProperty("version", android.newVersion);
            result.addProperty("downLoadUrl", android.downloadUrl);
            result.addProperty("versionContent", android.description);
            return gson.fromJson(result, VersionInfoResult.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getVersionStr() {
        return versionStr;
    }

    public void setVersionStr(String versionStr) {
        this.versionStr = versionStr;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public String getNewVersionHint() {
        return newVersionHint;
    }

    public void setNewVersionHint(String newVersionHint) {
        this.newVersionHint = newVersionHint;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }
}
