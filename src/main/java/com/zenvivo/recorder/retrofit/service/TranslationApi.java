package com.zenvivo.recorder.retrofit.service;

import com.zenvivo.recorder.bean.TranslationBean;
import com.zenvivo.recorder.retrofit.NetData;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 翻译接口
 *
 */
public interface TranslationApi {
    /**
     * 获取翻译类型列表
     *
     * @param userId 用户唯一id
     * @param fileId 音频唯一id
     * @return 翻译类型列表
     */
    @FormUrlEncoded
    @POST("/voice_yuelu/api/v1/translation/get_translate_type_list")
    Observable<NetData<List<TranslationBean>>> getTranslationList(
            @Field("userId") String userId,
            @Field("fileId") String fileId
    );

    /**
     * 开始翻译
     *
     * @param userId          用户唯一id
     * @param fileId          音频唯一id
     * @param translateTypeId 翻译类型
     * @return 返回
     */
    @FormUrlEncoded
    @POST("/voice_yuelu/api/v1/new_translation")
    Observable<NetData<Object>> startTranslate(
            @Field("userId") String userId,
            @Field("fileId") String fileId,
            @Field("translateTypeId") String translateTypeId
    );

    /**
     * 获取翻译状态
     *
     * @param userId 用户唯一id
     * @param fileId 音频唯一id
     * @return 翻译状态
     */
    @FormUrlEncoded
    @POST("/voice_yuelu/api/v1/translation/get_translate_status")
    Observable<NetData<Integer>> getTranslateStatus(
            @Field("userId") String userId,
            @Field("fileId") String fileId
    );

}
