/*
 * Retrofit calls for chunked upload. They check a chunk by identifier, post chunk bodies, ask the
 * server to merge them, and run an instant_upload check that returns a CheckMd5Bean.
 */
package com.zenvivo.recorder.retrofit.service;

import com.zenvivo.recorder.bean.CheckMd5Bean;
import com.zenvivo.recorder.bean.MergeFileBean;
import com.zenvivo.recorder.retrofit.NetData;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface FileApi {

    @GET(IdeaCloudApi.v1Api + IdeaCloudApi.fileApi + IdeaCloudApi.chunkApi + "check")   //检查文件分块是否存在
    Observable<NetData<Integer>> checkChunkFile(@Query("identifier") String identifier);

    /**
     * The RequestBody passes through unchanged, so the caller sets its content type and layout.
     */
    @POST(IdeaCloudApi.v1Api+IdeaCloudApi.fileApi+IdeaCloudApi.chunkApi+"upload")
    Observable<NetData<Object>> uploadChunkFile(@Body RequestBody requestBody);

    @POST(IdeaCloudApi.v1Api+IdeaCloudApi.fileApi+IdeaCloudApi.chunkApi+"merge")
    Observable<NetData<MergeFileBean>> mergeFile(@Body RequestBody requestBody);

    /**
     * Each map entry becomes one query parameter, so the keys must match the names the server
     * expects.
     */
    @GET(IdeaCloudApi.v1Api + IdeaCloudApi.fileApi + "instant_upload")  //秒传
    Observable<NetData<CheckMd5Bean>> checkQuickUpload(@QueryMap Map<String, String> map);


}
