/*
 * Declares the record, transcription, playback, download, dictation and app-notes endpoints as a
 * Retrofit interface. Each path joins one of the const prefixes rPath, tPath, sPath, bPath, dPath
 * or lPath to the host of whichever Retrofit creates the proxy. Most calls return an RxJava
 * Observable wrapping NetData, so nothing is sent until a caller subscribes. loadRecordBatch,
 * exportText and downLoadRecord instead emit a bare list, String or ResponseBody. Form-encoded
 * POSTs send their arguments as body fields, while the other POSTs, such as the delete calls and
 * startText, put theirs in the query string.
 */
package com.zenvivo.recorder.retrofit.service

import com.zenvivo.recorder.entity.PageQueue
import com.zenvivo.recorder.entity.RecordText
import com.zenvivo.recorder.entity.TbRecordInfo
import com.zenvivo.recorder.retrofit.NetData

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {

    /**
     * 请求指定id录音信息
     */
    @GET(rPath + "/get_record_by_id")
    fun getRecordInfo(@Query("fileId") page: String): Observable<NetData<TbRecordInfo>>

    /**
     * 请求录音列表所有数据
     */
    @GET(rPath + "/sync_record")
    fun getRecordList(): Observable<NetData<PageQueue<TbRecordInfo>>>

    /**
     * 请求录音播放地址
     */
    @GET(sPath + "/file/info")
    fun getRecordPlayUrl(@Query("fileId") page: String): Observable<NetData<TbRecordInfo>>

    /**
     * 重命名录音
     */
    @FormUrlEncoded
    @POST(rPath + "/update_record")
    fun updateRecord(@Field("fileId") fileId: String, @Field("fileName") fileName: String): Observable<NetData<String>>

    /**
     * 获取文字转写结果
     */
    @GET(tPath + "/get_text")
    fun getText(@Query("fileId") fileId: String): Observable<NetData<RecordText>>

    /**
     * 更改文字转写结果
     */
    @FormUrlEncoded
    @POST(tPath + "/update_text")
    fun updateText(@Field("fileId") fileId: String, @Field("text") text: String): Observable<NetData<String>>

    /**
     * 获取最新app信息
     */
    @GET(lPath + "/notes")
    fun getUpdateAppInfo(): Observable<NetData<String>>

    /**
     * 上传录音信息
     */
    @FormUrlEncoded
    @POST(rPath + "/create_record")
    fun loadRecord(
            @Field("userInfoID") userInfoID: String,
            @Field("format") format: String,
            @Field("fileName") fileName: String,
            @Field("audioPath") audioPath: String,
            @Field("source") source: Int,
            @Field("timeLen") timeLen: Long,
            @Field("fileSize") fileSize: Long,
            @Field("sampleRate") sampleRate: Int
    ): Observable<NetData<Int>>

    /**
     * 批量上传录音信息
     */
    @POST(rPath + "/create_record_batch")
    fun loadRecordBatch(
            @Body recordList: @JvmSuppressWildcards List<TbRecordInfo>
    ): Observable<List<TbRecordInfo>>

    /**
     * 批量删除录音信息
     */
    @POST(rPath + "/delete_batch")
    fun deleteRecords(
            @Query("fileIds") fileIds: String
    ): Observable<NetData<String>>

    /**
     * 删除录音
     */
    @POST(rPath + "/delete_record")
    fun deleteRecord(@Query("fileId") fileId: String): Observable<NetData<String>>

    /**
     * 下载录音
     */
    @GET(bPath + "/get_bytes")
    @Headers("FailedInterceptor:over")
    fun downLoadRecord(@Query("fileId") fileId: String): Observable<ResponseBody>

    /**
     * 导出文本
     */
    @GET(tPath + "/export_text")
    fun exportText(@Query("fileId") page: Int): Observable<String>

    /**
     * 分页请求录音列表
     */
    @GET(rPath + "/get_record")
    fun getRecordList(
            @Query("page") page: Int,
            @Query("pageSize") pageSize: Int
    ): Observable<NetData<PageQueue<TbRecordInfo>>>

    /**
     * 开始文本转写
     */
    @POST(dPath + "/dictation_audio")
    fun startText(
            @Query("fileId") fileId: String,
            @Query("modelCode") modelCode: String,
            @Query("separation") separation: Int
    ): Observable<NetData<String>>
}
