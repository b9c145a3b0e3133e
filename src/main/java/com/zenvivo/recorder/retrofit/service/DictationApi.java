/*
 * Retrofit calls for transcription and translation of recordings. They start a single or batch
 * transcription, cancel it, fetch its text and evaluation, list the supported language models,
 * request a translation and read its result. The start calls return only a NetData<String>, so the
 * text itself comes from separate getText or requestTranslationResult calls keyed by the same
 * fileId.
 */
package com.zenvivo.recorder.retrofit.service;

import com.zenvivo.recorder.entity.LanguageModel;
import com.zenvivo.recorder.entity.RecordText;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.entity.Translation;
import com.zenvivo.recorder.retrofit.NetData;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DictationApi {


    //转写开始(单个录音完整转写)
    @FormUrlEncoded
    @POST(IdeaCloudApi.v1Api + IdeaCloudApi.dictationApi + IdeaCloudApi.audioApi + "dictation_audio")
    Observable<NetData<String>> startText(@Field("fileId") String fileId, @Field("modelCode") String modelCode, @Field("separation") int separationEnable);

    //批量转写
    @FormUrlEncoded
    @POST(IdeaCloudApi.v1Api + IdeaCloudApi.dictationApi + IdeaCloudApi.audioApi + "dictation_batch")
    Observable<NetData<String>> startBatchText(@Field("dictationParam") String dictationParam);

    //取消转写
    @GET(IdeaCloudApi.v3Api + IdeaCloudApi.taskApi + "cancel")
    Observable<NetData<Boolean>> cancelDictation(@Query("fileId") String fileId);

    //获取转写结果
    @GET(IdeaCloudApi.v1Api + IdeaCloudApi.audioApi + "text/get_text")
    Observable<NetData<RecordText>> getText(@Query("fileId") String fileId, @Query("type") int type);

    //获取音频评估结果
    @GET(IdeaCloudApi.v1Api + IdeaCloudApi.audioApi + "text/evaluate")
    Observable<NetData<TbRecordInfo>> getTransferFeedBack(@Query("fileId") String fileId);

    //获取转写模型支持的语言或方言配置
    @GET(IdeaCloudApi.v1Api + IdeaCloudApi.dictationApi + "configuration")
    Observable<NetData<List<LanguageModel>>> getTransferConfig();

    /**
     * The path skips the dictation and audio segments and resolves to
     * /voice_yuelu/api/v1/translation; the Translation returned here is separate from the text
     * list read by requestTranslationResult.
     */
    @FormUrlEncoded
    @POST(IdeaCloudApi.v1Api + "translation")
    Observable<NetData<Translation>> requestTranslation(@Field("fileId") String fileId, @Field("type") int type);

    /**
     * range and start are ints, so both are always written into the query string, even when zero;
     * the translated text arrives as a plain List<String>.
     */
    @GET(IdeaCloudApi.v1Api + "translation/result")
    Observable<NetData<List<String>>> requestTranslationResult(@Query("fileId") String fileId, @Query("range") int range, @Query("start") int start);
}
