/*
 * Declares the v2 sharing endpoints: getting a share code for files or menus, reading a share's
 * detail from its content, and saving a share. The two code calls return Retrofit Calls, run with
 * execute or enqueue. The detail and save calls return Observables that send on subscription. All
 * arguments travel as query parameters.
 */
package com.zenvivo.recorder.retrofit.service

import com.zenvivo.recorder.entity.ShareDetail
import com.zenvivo.recorder.retrofit.NetData

import io.reactivex.Observable

import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Each pair of methods posts to the same URL and differs only in its query parameters.
 * getShareFilesMsgCode sends fileIds where getShareMenuMsgCode sends menuIds. saveFilesShare sends
 * fileIds and menuId where saveMenuShare sends menuName.
 */
interface ShareService {
    /**
     * 获取分享文件的码
     */
    @POST(v2Path + "/share/get_share_msg_code")
    fun getShareFilesMsgCode(
            @Query("fileIds") fileIds: String,
            @Query("userId") userId: String,
            @Query("userName") userName: String
    ): Call<NetData<String>>

    /**
     * 获取分享听单的码
     */
    @POST(v2Path + "/share/get_share_msg_code")
    fun getShareMenuMsgCode(
            @Query("menuIds") menuIds: String,
            @Query("userId") userId: String,
            @Query("userName") userName: String
    ): Call<NetData<String>>

    /**
     * 通过分享内容获取分享详情
     */
    @POST(v2Path + "/share/get_share_msg_detail_by_share_content")
    fun getShareDetail(
            @Query("shareContent") shareContent: String
    ): Observable<NetData<ShareDetail>>

    /**
     * 保存全部或选中文件分享
     */
    @POST(v2Path + "/share/save_share")
    fun saveFilesShare(
            @Query("fileIds") fileIds: String,
            @Query("menuId") menuId: Int,
            @Query("shareId") shareId: Int,
            @Query("userId") userId: String
    ): Observable<NetData<Any>>

    /**
     * 保存分享听单
     */
    @POST(v2Path + "/share/save_share")
    fun saveMenuShare(
            @Query("menuName") menuName: String,
            @Query("shareId") shareId: Int,
            @Query("userId") userId: String
    ): Observable<NetData<Any>>
}
