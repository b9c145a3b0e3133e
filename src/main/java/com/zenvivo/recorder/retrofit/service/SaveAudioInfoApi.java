/*
 * Posts a batch of recording metadata as JSON to /voice_yuelu/api/v3/record/save_records and
 * reports the outcome through a callback. saveAudioInfo turns the list into a body with
 * getRequestBody and sends it through the nested SaveAudioInfo Retrofit interface created by RM.
 * The request runs on the io scheduler, and the results reach SaveAudioInfoCallBack on the Android
 * main thread.
 */
package com.zenvivo.recorder.retrofit.service;

import android.util.Log;

import com.zenvivo.recorder.entity.RecordInfoResultModel;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.util.ListUtils;

import com.elvishew.xlog.XLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class SaveAudioInfoApi {
    /**
     * Logs the current stack trace under save_record before anything else, so every caller appears
     * in the log, even one that passes an empty list.
     */
    @Deprecated
    public static void saveAudioInfo(List<TbRecordInfo.AudioBaseInfo> audioInfoList, SaveAudioInfoCallBack callBack) {
        //记录调用堆栈
        XLog.i("%s%s", "save_record", Log.getStackTraceString(new Throwable()));
        // When ListUtils reports the list empty, the method returns without calling the callback,
        // so the caller gets neither onSuccess nor onFail.
        if (ListUtils.isEmpty(audioInfoList)) return;
        RM.getInstance().create(SaveAudioInfo.class)
                .saveRecordInfoList(getRequestBody(audioInfoList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<RecordInfoResultModel>>() {
                    @Override
                    public void onError(ErrorMsg errorMsg) {
                        // Keeps the base NetObserver error handling before notifying the optional
                        // callback.
                        super.onError(errorMsg);
                        if (callBack != null) callBack.onFail(errorMsg);
                    }

                    @Override
                    public void onNext(NetData<RecordInfoResultModel> netData) {
                        // Passes only the payload to the callback, not the NetData wrapper.
                        if (callBack != null) callBack.onSuccess(netData.data);
                    }
                });
    }

    /**
     * Builds {"records":[...]} with one seven-field object per non-null entry, and returns null
     * for an empty list or on JSONException. For example, a list of two entries whose second is
     * null yields a records array holding a single object.
     */
    private static RequestBody getRequestBody(List<TbRecordInfo.AudioBaseInfo> audioInfoList) {
        if (ListUtils.isEmpty(audioInfoList)) return null;

        try {
            JSONObject json = new JSONObject();
            JSONArray array = new JSONArray();
            if (ListUtils.isNotEmpty(audioInfoList)) {

                for (TbRecordInfo.AudioBaseInfo audioInfo : audioInfoList) {

                    // Null entries are skipped, so a list holding only nulls still produces
                    // {"records":[]}.
                    if (audioInfo == null) continue;
                    JSONObject request = new JSONObject();

                    request.put("vhFileId", audioInfo.vhFileId);
                    request.put("fileType", audioInfo.fileType);
                    request.put("fileName", audioInfo.fileName);
                    request.put("fileSize", audioInfo.fileSize);
                    request.put("format", audioInfo.format);
                    request.put("source", audioInfo.source);
                    request.put("timeLen", audioInfo.timeLen);
                    array.put(request);
                }
                json.put("records", array);
            }
            // The body is sent as JSON with an explicit UTF-8 charset.
            return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Receives either the parsed RecordInfoResultModel or the ErrorMsg, on the main thread because
     * of observeOn.
     */
    public interface SaveAudioInfoCallBack {
        void onSuccess(RecordInfoResultModel result);

        void onFail(ErrorMsg errorMsg);
    }


    /**
     * Nested Retrofit interface whose path has no audio segment, unlike the record endpoints in
     * AudioApi.
     */
    public interface SaveAudioInfo {
        //保存录音信息列表
        @Deprecated
        @POST(IdeaCloudApi.v3Api + IdeaCloudApi.recordApi + "save_records")
        Observable<NetData<RecordInfoResultModel>> saveRecordInfoList(@Body RequestBody body);

    }
}
