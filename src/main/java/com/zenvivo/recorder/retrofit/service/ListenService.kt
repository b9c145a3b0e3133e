/*
 * Declares Retrofit endpoints under v2Path for listing, creating, renaming and deleting menus, and
 * for listing a menu's records and moving records into it. Every call passes its arguments as
 * query parameters, even the POSTs. Each call returns an Observable of NetData, which sends its
 * request only on subscription. The create, delete, move and rename calls type the payload as Any.
 */
package com.zenvivo.recorder.retrofit.service

import com.zenvivo.recorder.entity.TbListen
import com.zenvivo.recorder.entity.TbRecordInfo
import com.zenvivo.recorder.retrofit.NetData

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * moveListenRecord takes one Int fileId, while moveListenRecords takes all ids as a single String
 * in fileIdStr. The caller therefore joins a batch into one value before calling.
 */
interface ListenService {
    /**
     * 查询听单列表
     */
    @GET(v2Path + "/menu/sound_list")
    fun queryListenList(
    ): Observable<NetData<List<TbListen>>>

    /**
     * 查询听单录音列表
     */
    @POST(v2Path + "/audio/sync_menu_audio")
    fun queryListenRecords(
            @Query("menuId") menuId: Int
    ): Observable<NetData<List<TbRecordInfo>>>

    /**
     * 新增听单
     */
    @POST(v2Path + "/menu/create")
    fun createListen(
            @Query("menuName") menuName: String
    ): Observable<NetData<Any>>

    /**
     * 删除听单
     */
    @POST(v2Path + "/menu/delete")
    fun deleteListen(
            @Query("menuId") menuId: Int
    ): Observable<NetData<Any>>

    /**
     * 移动录音至听单
     */
    @POST(v2Path + "/audio/move")
    fun moveListenRecord(
            @Query("menuId") menuId: Int,
            @Query("fileId") fileId: Int
    ): Observable<NetData<Any>>

    /**
     * 批量移动录音至听单
     */
    @POST(v2Path + "/audio/move_batch")
    fun moveListenRecords(
            @Query("menuId") menuId: Int,
            @Query("fileIdStr") fileIdStr: String
    ): Observable<NetData<Any>>

    /**
     * 听单重命名
     */
    @POST(v2Path + "/menu/update")
    fun updateListenName(
            @Query("menuId") menuId: Int,
            @Query("menuName") menuName: String
    ): Observable<NetData<Any>>
}
