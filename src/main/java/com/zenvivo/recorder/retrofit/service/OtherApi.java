/*
 * Assorted Retrofit calls: gift code exchange, info collection questions and answers, per-file
 * text display settings, a temporary playback URL, and the app configuration.
 */
package com.zenvivo.recorder.retrofit.service;

import com.zenvivo.recorder.entity.AppConfig;
import com.zenvivo.recorder.entity.RewardData;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.retrofit.NetData;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getTempPlayUrl returns a Call instead of an Observable, so the caller runs it with execute or
 * enqueue; tempApi makes its path /voice_yuelu/api/v1/s/file/info. updateTextShowConfig sends all
 * four int flags on every call, so callers have to pass the current value of any setting they are
 * not changing. getInfoCollectList yields a list of string lists.
 */
public interface OtherApi {
    //礼包码兑换
    @FormUrlEncoded
    @POST(IdeaCloudApi.v1Api + IdeaCloudApi.giftPackApi + "gift_code_exchange")
    Observable<NetData<RewardData>> exchangeGiftPack(@Field("userId") String userId, @Field("packCode") String packCode);

    //获取模板的问题列表
    @GET(IdeaCloudApi.v1Api + "info_collect")
    Observable<NetData<List<List<String>>>> getInfoCollectList();

    //提交信息采集
    @FormUrlEncoded
    @POST(IdeaCloudApi.v1Api + "update_info_collect")
    Observable<NetData<Object>> updateInfoCollect(@Field("identity") String identity, @Field("channel") String channel, @Field("identityOther") String identityOther, @Field("channelOther") String channelOther);

    //更新文本展示的配置
    @FormUrlEncoded
    @POST(IdeaCloudApi.v3Api + IdeaCloudApi.audioApi + IdeaCloudApi.recordApi + "update_text_show_config")
    Observable<NetData<Object>> updateTextShowConfig(@Field("fileId") String fileId
            , @Field("toneEnable") int toneEnable
            , @Field("separationEnable") int separationEnable
            , @Field("stampEnable") int stampEnable
            , @Field("showTranslateTextEnable") int showTranslateTextEnable);

    //获取临时音频文件播放URL
    @GET(IdeaCloudApi.v1Api + IdeaCloudApi.tempApi + "file/info")
    Call<NetData<TbRecordInfo>> getTempPlayUrl(@Query("fileId") String fileId);

    //获取基础信息配置
    @GET(IdeaCloudApi.v2Api + "app_config")
    Observable<NetData<AppConfig>> getAppConfig();
}
