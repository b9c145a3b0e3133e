package com.zenvivo.recorder.retrofit.service;

import com.zenvivo.recorder.entity.MergeFileResult;
import com.zenvivo.recorder.retrofit.NetData;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UploadApi {
    /**
     * 上传文件分片
     *
     * @param body chunk形式的分片
     * @return 返回
     */
    @POST("/voice_yuelu/api/v1/chunk/upload_chunk")
    Call<NetData<Object>> uploadChunkFile(
            @Body RequestBody body
    );

    /**
     * 检查文件分片
     *
     * @param identifier  文件唯一标识
     * @param chunkNumber 当前分片序号
     * @return 返回
     */
    @GET("/voice_yuelu/api/v1/chunk/check_chunk")
    Call<NetData<Boolean>> checkChunkFile(
            @Query("identifier") String identifier,
            @Query("chunkNumber") String chunkNumber
    );

    /**
     * 合并录音文件分片
     *
     * @param body chunk形式分片
     * @return 返回
     */
    @POST("/voice_yuelu/api/v2/chunk/merge_file")
    Call<NetData<MergeFileResult>> mergeFile(
            @Body RequestBody body
    );

    /**
     * 通过md5检查是否可秒传
     *
     * @param body 请求体
     * @return 返回
     */
    @POST("/voice_yuelu/api/v2/file/check_md5")
    Call<NetData<MergeFileResult>> checkQuickUpload(
            @Body RequestBody body
    );

    /**
     * 合并文件分片（听写批量）
     *
     * @param body chunk形式分片
     * @return 返回
     */
    @POST("/voice_yuelu/api/v3/chunk/merge_file_json_dictation_batch")
    Call<NetData<MergeFileResult>> mergeChunkFile(
            @Body RequestBody body
    );
}
