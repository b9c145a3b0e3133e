/*
 * Retrofit calls that mostly return raw bytes rather than parsed JSON: the recording file, slices
 * of PCM data, a file at an arbitrary URL, and TXT or Word exports of transcripts, translations
 * and marks. One call reads update notes as NetData instead. A caller that receives a ResponseBody
 * has to read it and close it.
 */
package com.zenvivo.recorder.retrofit.service;

import com.zenvivo.recorder.retrofit.NetData;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {
    //语音文件下载
    @GET(IdeaCloudApi.v1Api + IdeaCloudApi.audioApi + "bytes/get_bytes")
    @Headers({"FailedInterceptor:over"})
    Observable<ResponseBody> downLoadRecord(@Query("fileId") String fileId);

    //pcm数据下载
    @GET(IdeaCloudApi.v2Api + IdeaCloudApi.audioApi + "pcm_data")
    @Headers({"FailedInterceptor:over"})
    Observable<Response<ResponseBody>> downLoadAudioPcm(@Query("fileId") String fileId, @Query("start") long start, @Query("range") long range);

    //根据URL地址下载录音文件
    @GET
    @Streaming
    Observable<ResponseBody> downLoadRecordFromUrl(@Url String url);

    //获取版本更新日志
    @GET(IdeaCloudApi.v1Api + IdeaCloudApi.downloadApi + "notes")
    @Headers({"FailedInterceptor:over"})
    Observable<NetData<String>> getUpdateAppInfo();

    //导出txt
    @GET(IdeaCloudApi.v3Api + IdeaCloudApi.audioApi  + "text/export_txt")
    Observable<ResponseBody> exportTxt(@Query("userId") String userId
            , @Query("fileId") String fileId
            , @Query("isMood") int isMood
            , @Query("separation") int separation
            , @Query("stampEnable") int stampEnable
            , @Query("contentType") int type);

    //导出word
    @GET(IdeaCloudApi.v3Api + IdeaCloudApi.audioApi  + "text/export_word")
    Observable<ResponseBody> exportWord(@Query("userId") String userId
            , @Query("fileId") String fileId
            , @Query("isMood") int isMood
            , @Query("separation") int separation
            , @Query("stampEnable") int stampEnable
            , @Query("contentType") int type);

    //导出翻译txt
    @GET(IdeaCloudApi.v1Api + "translation/export_txt")
    Observable<ResponseBody> exportTranslationTxt(@Query("fileId") String fileId);

    //导出翻译word
    @GET(IdeaCloudApi.v1Api + "translation/export_word")
    Observable<ResponseBody> exportTranslationWord(@Query("fileId") String fileId);

    //导出标记或评论
    @GET(IdeaCloudApi.v3Api + IdeaCloudApi.audioApi + IdeaCloudApi.recordApi + "export_mark_by_file_id")
    Observable<ResponseBody> exportMarkByFileId(@Query("fileId") String fileId, @Query("type") String type);
}
