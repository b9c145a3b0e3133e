/*
 * Retrofit calls for RSS links: resolving a feed URL into RssResultData entries, saving chosen
 * results into a menu, and paging through links resolved earlier.
 */
package com.zenvivo.recorder.retrofit.service;

import com.zenvivo.recorder.bean.RssListBean;
import com.zenvivo.recorder.entity.PageData;
import com.zenvivo.recorder.entity.RssResultData;
import com.zenvivo.recorder.retrofit.NetData;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * saveRssResult sends data as one form field, so the caller must serialize the selected results
 * into that string; its Object payload carries no typed result. getRssList returns PageData rather
 * than the PageQueue used by the audio lists.
 */
public interface LinkApi {
    //解析RSS链接
    @FormUrlEncoded
    @POST(IdeaCloudApi.v1Api + IdeaCloudApi.linkApi + "resolve")
    Observable<NetData<List<RssResultData>>> resolveRssLink(@Field("userId") String userId
            , @Field("source") String source
            , @Field("url") String url);

    //异步保存RSS解析出的音频
    @FormUrlEncoded
    @POST(IdeaCloudApi.v1Api + IdeaCloudApi.linkApi + "save_audio/async")
    Observable<NetData<Object>> saveRssResult(@Field("userId") String userId
            , @Field("source") String source
            , @Field("menuId") int menuId
            , @Field("data") String data);

    //获取所有RSS链接
    @GET(IdeaCloudApi.v1Api + IdeaCloudApi.linkApi + "resolve_list")
    Observable<NetData<PageData<RssListBean>>> getRssList(@Query("userId") String userId
            , @Query("page") int page
            , @Query("pageSize") int pageSize);
}
