/*
 * Retrofit declarations for recordings on the server: renaming, moving to the recycle bin,
 * permanent deletion, restoring, and listings by task state, filters, recycle bin or menu. Each
 * path is a compile-time concatenation of IdeaCloudApi constants, so v1Api + audioApi + recordApi
 * + "update_record" becomes /voice_yuelu/api/v1/audio/record/update_record. The leading slash
 * makes Retrofit resolve it from the host root rather than under the base URL's path. Every call
 * returns a cold Observable of NetData, so nothing is sent until a caller subscribes.
 */
package com.zenvivo.recorder.retrofit.service;

import com.zenvivo.recorder.entity.PageQueue;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.retrofit.NetData;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The batch and recycle-bin calls take their ids as a single String field named fileIds, so any
 * list of ids must be encoded into that string by the caller. In getRecordListByPage, the Integer
 * parameters fileStatusQry, state and menuId are left out of the URL when null, while the int
 * values page, pageSize and durationType are always sent. getListenRecordListByPage is a
 * form-encoded POST despite its name, and it returns the whole list without paging.
 */
public interface AudioApi {

    //修改录音文件名称
    @FormUrlEncoded
    @POST(IdeaCloudApi.v1Api + IdeaCloudApi.audioApi + IdeaCloudApi.recordApi + "update_record")
    Observable<NetData<String>> updateRecord(@Field("fileId") String fileId, @Field("fileName") String fileName);

    //录音文件移入回收站
    @FormUrlEncoded
    @POST(IdeaCloudApi.v1Api + IdeaCloudApi.audioApi + IdeaCloudApi.recordApi + "delete_record")
    Observable<NetData<String>> deleteRecord(@Field("fileId") String fileId);

    //录音文件移入回收站
    @FormUrlEncoded
    @POST(IdeaCloudApi.v3Api + IdeaCloudApi.audioApi + IdeaCloudApi.recordApi + "delete_batch")
    Observable<NetData<String>> deleteRecords(@Field("fileIds") String fileIds);

    //回收站录音文件移入彻底删除
    @FormUrlEncoded
    @POST(IdeaCloudApi.v2Api+IdeaCloudApi.recycle_binApi+"delete/audio")
    Observable<NetData<String>> shiftDeleteRecord(@Field("fileIds") String fileIds);

    //回收站录音文件恢复
    @FormUrlEncoded
    @POST(IdeaCloudApi.v2Api+IdeaCloudApi.recycle_binApi+"restore/audio")
    Observable<NetData<String>> restoreRecord(@Field("fileIds") String fileIds);

    //获取录音任务列表
    @GET(IdeaCloudApi.v1Api+IdeaCloudApi.listApi+"audio_task")
    Observable<NetData<PageQueue<TbRecordInfo>>> getRecordListByState(@Query("page") int page,@Query("pageSize") int pageSize,@Query("state") int state);

    //从服务器上获取录音文件列表
    @GET(IdeaCloudApi.v3Api+IdeaCloudApi.audioApi + "all_list")
    Observable<NetData<PageQueue<TbRecordInfo>>> getRecordListByPage(@Query("page") int page
            , @Query("pageSize") int pageSize
            , @Query("order") String order
            , @Query("prop") String prop
            , @Query("fileStatusQry") Integer fileStatusQry
            , @Query("state") Integer state
            , @Query("menuId") Integer menuId
            , @Query("durationType") int durationType);

    //获取回收站列表
    @GET(IdeaCloudApi.v2Api + IdeaCloudApi.recycle_binApi + "list")
    Observable<NetData<PageQueue<TbRecordInfo>>> getRecycleStandRecordList(@Query("page") int page
            , @Query("pageSize") int pageSize
            , @Query("order") String order
            , @Query("prop") String prop);

    //从服务器上获取具体录音文件的信息
    @GET(IdeaCloudApi.v3Api+IdeaCloudApi.audioApi+IdeaCloudApi.recordApi + "get_record_by_id")
    Observable<NetData<TbRecordInfo>> getRecordInfo(@Query("fileId") String fileId);

    //从服务器上获取灵知录音列表
    @FormUrlEncoded
    @POST(IdeaCloudApi.v3Api + IdeaCloudApi.audioApi  + "sync_menu_audio")
    Observable<NetData<List<TbRecordInfo>>> getListenRecordListByPage(@Field("menuId") int menuId
            , @Field("order") String order
            , @Field("prop") String prop);


}
