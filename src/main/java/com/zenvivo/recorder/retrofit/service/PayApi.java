/*
 * Creates a payment order and checks its result through two form-encoded POSTs.
 */
package com.zenvivo.recorder.retrofit.service;

import com.zenvivo.recorder.entity.CheckOrderInfo;
import com.zenvivo.recorder.entity.PayOrderInfo;
import com.zenvivo.recorder.retrofit.NetData;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PayApi {
    /**
     * The Java parameter goodId is sent as the form field goodsId, and source is an int here.
     */
    @FormUrlEncoded
    @POST(IdeaCloudApi.v1Api + IdeaCloudApi.payApi + "execute_payment_app_alipay")
    Observable<NetData<PayOrderInfo>> getOrderInfo(@Field("userId") String userId, @Field("goodsId") int goodId, @Field("source") int source);

    /**
     * Looks up the payment outcome by payAgent and orderNumber; both are Strings that Retrofit
     * drops from the form when null.
     */
    @FormUrlEncoded
    @POST(IdeaCloudApi.v1Api + IdeaCloudApi.payApi + "check_app_pay_result")
    Observable<NetData<CheckOrderInfo>> checkPayResult(@Field("payAgent") String payAgent, @Field("orderNumber") String orderNumber);
}
