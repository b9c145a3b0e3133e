/*
 * Retrofit calls for sharing recordings and menus: obtaining a share code, saving a share by its
 * id, and reading a share's details from its content code.
 */
package com.zenvivo.recorder.retrofit.service;

import com.zenvivo.recorder.entity.ShareDetail;
import com.zenvivo.recorder.retrofit.NetData;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The two code methods post to the same get_share_msg_code path and differ only in sending fileIds
 * or menuIds. The two save methods both post to save_share, one with fileIds plus menuId and the
 * other with menuName. The code methods return a Call rather than an Observable. getShareDetail
 * sends its code argument as the shareContent field.
 */
public interface ShareApi {
    //根据录音文件列表获取分享码
    @FormUrlEncoded
    @POST(IdeaCloudApi.v2Api + IdeaCloudApi.shareApi + "get_share_msg_code")
    Call<NetData<String>> getShareFilesMsgCode(@Field("fileIds") String fileIds
            , @Field("userId") String userId
            , @Field("userName") String userName);

    //根据Menu列表获取分享码
    @FormUrlEncoded
    @POST(IdeaCloudApi.v2Api + IdeaCloudApi.shareApi + "get_share_msg_code")
    Call<NetData<String>> getShareMenuMsgCode(@Field("menuIds") String menuIds
            , @Field("userId") String userId
            , @Field("userName") String userName);

    //保存录音文件到我的灵知
    @FormUrlEncoded
    @POST(IdeaCloudApi.v2Api + IdeaCloudApi.shareApi + "save_share")
    Observable<NetData<Object>> saveFilesShare(@Field("fileIds") String fileIds
            , @Field("menuId") int menuId
            , @Field("shareId") int shareId
            , @Field("userId") String userId);

    //保存分享的灵知
    @FormUrlEncoded
    @POST(IdeaCloudApi.v2Api + IdeaCloudApi.shareApi + "save_share")
    Observable<NetData<Object>> saveMenuShare(@Field("menuName") String menuName
            , @Field("shareId") int shareId
            , @Field("userId") String userId);

    //获取分享的内容
    @FormUrlEncoded
    @POST(IdeaCloudApi.v2Api + IdeaCloudApi.shareApi + "get_share_msg_detail_by_share_content")
    Observable<NetData<ShareDetail>> getShareDetail(@Field("shareContent") String code);

}
