/*
 * Declares the Retrofit calls for account data and settings, each returning an RxJava Observable
 * of NetData that sends its request only when subscribed. Several calls take no parameters, so
 * they send no user id of their own, while others pass userId as a query or form field. Paths
 * start with a slash, so Retrofit resolves them against the host of its base URL.
 */
package com.zenvivo.recorder.retrofit.service;

import com.zenvivo.recorder.bean.TimeCardBean;
import com.zenvivo.recorder.entity.User;
import com.zenvivo.recorder.entity.UserGuide;
import com.zenvivo.recorder.entity.UserLimit;
import com.zenvivo.recorder.retrofit.NetData;

import app.config.GateConfig;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Calls annotated POST or PUT without FormUrlEncoded or a Body parameter send an empty body.
 * modifyNickName uses FormUrlEncoded with PUT on the v1 info path, while getUserInfo reads the v3
 * path with GET. getTimeCardList sends available as a plain int query parameter, so it is always
 * present in the URL. checkDeleteAccountStatus returns the deletion status as an Integer rather
 * than a Boolean like unRegister.
 */
public interface UserApi {
    /**
     * 获取用户信息
     *
     * @param userId 用户唯一id
     * @return 用户信息
     */
    @GET("/voice_yuelu/api/v3/user/info")
    Observable<NetData<User>> getUserInfo(
            @Query("userId") String userId,
            @Query("source") String source
    );

    /**
     * 获取用户引导
     *
     * @return 用户引导
     */
    @POST("/voice_yuelu/api/v3/user/user_guide")
    Observable<NetData<UserGuide>> getUserGuide();

    /**
     * 获取限制
     *
     * @return 限制
     */
    @GET("/voice_yuelu/api/v3/limit/time/get_limit")
    Observable<NetData<UserLimit>> getUserLimit();

    /**
     * 虚拟登录
     *
     */
    @POST("/voice_yuelu/api/v3/user/virtual_login")
    Observable<NetData<Boolean>> virtualLogin();

    /**
     * 一键注销
     *
     * @return 注销结果
     */
    @POST("/voice_yuelu/api/v3/user/delete_account")
    Observable<NetData<Boolean>> unRegister();

    /**
     * 获取注销状态
     * @param userId 用户id
     *
     * @return 注销状态
     */
    @FormUrlEncoded
    @POST("/voice_yuelu/api/v3/user/delete_account_status")
    Observable<NetData<Integer>> checkDeleteAccountStatus(
            @Field("userId") String userId
    );

    /**
     * 上报用户打开时间
     */
    @POST("/voice_yuelu/api/v1/user/login/last_time")
    Observable<NetData<String>> sendOpenTime();

    /**
     * 修改昵称
     */
    @FormUrlEncoded
    @PUT("/voice_yuelu/api/v1/user/info")
    Observable<NetData<String>> modifyNickName(
            @Field("nickName") String nickName
    );

    /**
     * get user duration card list
     * @param userId 用户唯一id
     * @param page page
     * @param pageSize pageSize
     * @return TimeCardBean
     */
    @GET("/voice_yuelu/api/v3/user/get_user_duration_card_list")
    Observable<NetData<TimeCardBean>> getTimeCardList(
            @Query("userId") String userId,
            @Query("page") int page,
            @Query("pageSize") int pageSize,
            @Query("available") int available
    );

    /**
     * 日志开关
     * @return 开关配置
     */
    @GET("/voice_yuelu/api/v3/user/log_gate")
    Observable<NetData<GateConfig>> logGate();
}
