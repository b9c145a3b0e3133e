/*
 * Two form-encoded POSTs for invitations: one reads invite data for a user, source and language,
 * and one claims a gift with an invite code.
 */
package com.zenvivo.recorder.retrofit.service;

import com.zenvivo.recorder.entity.InviteData;
import com.zenvivo.recorder.entity.ReceiveGiftData;
import com.zenvivo.recorder.retrofit.NetData;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Both calls post under /voice_yuelu/api/v1/invite/. Retrofit leaves a null String argument out of
 * the form body, but always sends the int cardSource.
 */
public interface InviteApi {
    //登录后获取首页需要的邀请有礼相关信息
    @FormUrlEncoded
    @POST(IdeaCloudApi.v1Api + IdeaCloudApi.inviteApi + "get_invite")
    Observable<NetData<InviteData>> getInviteData(@Field("userId") String userId
            , @Field("source") String source
            , @Field("lang") String lang);

    //凭邀请码领取礼品
    @FormUrlEncoded
    @POST(IdeaCloudApi.v1Api + IdeaCloudApi.inviteApi + "receive_gift")
    Observable<NetData<ReceiveGiftData>> receiveGift(@Field("userId") String userId, @Field("inviteCode") String inviteCode, @Field("cardSource") int cardSource);
}
