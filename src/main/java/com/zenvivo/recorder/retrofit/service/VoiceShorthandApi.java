package com.zenvivo.recorder.retrofit.service;

import com.zenvivo.recorder.entity.shorthand.SaveResult;
import com.zenvivo.recorder.entity.shorthand.ShortHandLock;
import com.zenvivo.recorder.retrofit.NetData;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * saveShorthand returns Call and runs only when executed or enqueued, while the lock calls return
 * Observable. The lock calls send token and timestamp instead of a userId, and delShorthandLock also needs
 * the lockId of the lock to remove.
 */
public interface VoiceShorthandApi {
    /**
     * 保存速记文件
     *
     * @param fileBody 文件主体
     * @return 返回
     */
    @POST("/voice_yuelu/api/v2/shorthand/save_shorthand")
    Call<NetData<SaveResult>> saveShorthand(
            @Body RequestBody fileBody
    );

    /**
     * 获取速记锁信息
     *
     * @param token     用户token
     * @param timestamp 时间戳
     * @return 返回
     */
    @FormUrlEncoded
    @POST("/voice_yuelu/api/v2/lock/get_shorthand_lock")
    Observable<NetData<ShortHandLock>> getShorthandLock(
            @Field("token") String token,
            @Field("timestamp") long timestamp
    );

    /**
     * 删除速记锁
     *
     * @param token     用户token
     * @param timestamp 时间戳
     * @param lockId    锁的唯一ID
     * @return 返回
     */
    @FormUrlEncoded
    @POST("/voice_yuelu/api/v2/lock/del_shorthand_lock")
    Observable<NetData<Object>> delShorthandLock(
            @Field("token") String token,
            @Field("timestamp") long timestamp,
            @Field("lockId") String lockId
    );
}
