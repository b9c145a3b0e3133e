/*
 * Supplies debug data for screens. Two methods parse embedded JSON text into a RecordBean or
 * TbRecordInfo, and two read JSON files from assets/mockdata and return their "data" object as
 * text. debugAudioDetail depends on getRecordInfo, calling it first to fill the cached record it
 * then sends to AudioDetailActivity.
 */
package com.zenvivo.recorder.util.mock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenvivo.recorder.bean.AudioTextBean;
import com.zenvivo.recorder.bean.RecordBean;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * @desc 该类用于调试数据
 */
public final class MockData {

    /**
     * Source text for getRecordBean and getRecordInfo. Each string is parsed as a JSON object, and
     * its "data" member is mapped onto the bean.
     */
    private final String recordBeanStr = "test";
    private final String recordInfoStr = "test";

    private RecordBean recordBean;
    private TbRecordInfo recordInfo;
    private AudioTextBean audioTextBean;

    /**
     * Parses the whole text into a JsonObject, takes its "data" member and lets Gson map that onto
     * RecordBean. The result is cached in recordBean and logged before being returned.
     */
    public final RecordBean getRecordBean() {
        Gson gson = new Gson();
        JsonObject jsonObject = gson.fromJson(recordBeanStr, JsonObject.class);
        JsonObject dataJson = jsonObject.getAsJsonObject("data");
        RecordBean data = gson.fromJson(dataJson, RecordBean.class);
        recordBean = data;
        Log.d("TAG", "getData: " + data);
        return recordBean;
    }

    public final TbRecordInfo getRecordInfo() {
        Gson gson = new Gson();
        JsonObject jsonObject = gson.fromJson(recordInfoStr, JsonObject.class);
        JsonObject dataJson = jsonObject.getAsJsonObject("data");
        TbRecordInfo data = gson.fromJson(dataJson, TbRecordInfo.class);
        recordInfo = data;
        Log.d("TAG", "getData: " + data);
        return recordInfo;
    }

    /**
     * The fileId extra falls back to an empty string when the record or its fileId is null. The
     * record itself travels as a serializable extra under "tbRecordInfo".
     */
    public final void debugAudioDetail(Context context) {
        getRecordInfo();
        Intent intent = new Intent(context, AudioDetailActivity.class);
        intent.putExtra("fileId", recordInfo != null && recordInfo.fileId != null ? recordInfo.fileId : "");
        Bundle bundle = new Bundle();
        bundle.putSerializable("tbRecordInfo", recordInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * 读取音频识别的数据
     *
     * @param context 上下文
     * @return 识别结果数据
     * @throws IOException 传入字节流错误
     */
    public final String getAudioTextStr(Context context) throws IOException {
        Gson gson = new Gson();
        InputStream inputStream = context.getAssets().open("mockdata/detailRes.json");
        // available() is taken as the file's length. The buffer is sized to it and filled with a
        // single read, then decoded as UTF-8.
        int length = inputStream.available();
        byte[] buffer = new byte[length];
        inputStream.read(buffer);
        inputStream.close();
        String result = new String(buffer, StandardCharsets.UTF_8);
        Log.e("TAG", "getAudioTextStr: "+result );
        JsonObject jsonObject = gson.fromJson(result, JsonObject.class);
        // Returns only the "data" object re-serialized as JSON text; other top-level members are
        // dropped.
        return jsonObject.getAsJsonObject("data").toString();
    }

    /**
     * 读取搜索页数据的数据
     *
     * @param context 上下文
     * @return 搜索页数据
     * @throws IOException 传入字节流错误
     */
    public final String getSearchData(Context context) throws IOException {
        // Same pipeline as getAudioTextStr, but for search.json and without logging the raw text.
        Gson gson = new Gson();
        InputStream inputStream = context.getAssets().open("mockdata/search.json");
        int length = inputStream.available();
        byte[] buffer = new byte[length];
        inputStream.read(buffer);
        inputStream.close();
        String result = new String(buffer, StandardCharsets.UTF_8);
        JsonObject jsonObject = gson.fromJson(result, JsonObject.class);
        return jsonObject.getAsJsonObject("data").toString();
    }
}
