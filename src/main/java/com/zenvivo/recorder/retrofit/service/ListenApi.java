/*
 * Retrofit calls that list, create, rename and delete menus, and that move recordings into a menu
 * by id.
 */
package com.zenvivo.recorder.retrofit.service;

import com.zenvivo.recorder.entity.TbListen;
import com.zenvivo.recorder.retrofit.NetData;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * All paths use the v2 prefix, and every mutating call returns an untyped Object payload.
 * moveListenRecord sends fileId as an int, unlike the String ids used in other services, while
 * moveListenRecords takes all of its ids in the single fileIdStr field.
 */
public interface ListenApi {
    /**
     * Plain GET of /voice_yuelu/api/v2/menu/sound_list with no parameters, returning an unpaged
     * list of TbListen.
     */
    @GET(IdeaCloudApi.v2Api + IdeaCloudApi.menuApi + "sound_list")
    Observable<NetData<List<TbListen>>> queryListenList();

    //创建
    @FormUrlEncoded
    @POST(IdeaCloudApi.v2Api + IdeaCloudApi.menuApi + "create")
    Observable<NetData<Object>> createListen(@Field("menuName") String menuName);

    //移动
    @FormUrlEncoded
    @POST(IdeaCloudApi.v2Api + IdeaCloudApi.audioApi + "move")
    Observable<NetData<Object>> moveListenRecord(@Field("menuId") int menuId, @Field("fileId") int fileId);

    //批量移动
    @FormUrlEncoded
    @POST(IdeaCloudApi.v2Api + IdeaCloudApi.audioApi + "move_batch")
    Observable<NetData<Object>> moveListenRecords(@Field("menuId") int menuId, @Field("fileIdStr") String fileIdStr);

    //修改灵知名称
    @FormUrlEncoded
    @POST(IdeaCloudApi.v2Api + IdeaCloudApi.menuApi + "update")
    Observable<NetData<Object>> updateListenName(@Field("menuId") int menuId, @Field("menuName") String menuName);

    //移除灵知
    @FormUrlEncoded
    @POST(IdeaCloudApi.v2Api + IdeaCloudApi.menuApi + "delete")
    Observable<NetData<Object>> deleteListen(@Field("menuId") int menuId);
}
