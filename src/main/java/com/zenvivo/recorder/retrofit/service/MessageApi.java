/*
 * Fetches notification messages for a user and source.
 */
package com.zenvivo.recorder.retrofit.service;

import com.zenvivo.recorder.entity.NotifyMsgData;
import com.zenvivo.recorder.retrofit.NetData;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MessageApi {
    /**
     * The path is written literally, outside the versioned /api/ prefixes defined in IdeaCloudApi.
     */
    @GET("/voice_yuelu/notify/notify_msg")
    Observable<NetData<NotifyMsgData>> getNotifyMsg(@Query("userId") String userId, @Query("source") String source);
}
