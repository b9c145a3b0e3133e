/*
 * Declares the store endpoints of the Retrofit client: daily sign-in, balances, paged histories,
 * goods lists and purchases. Every method returns an RxJava Observable of NetData, so each request
 * runs only when the Observable is subscribed. Each path starts with a slash, so Retrofit resolves
 * it against the host of the base URL rather than any path the base URL carries.
 */
package com.zenvivo.recorder.retrofit.service;

import com.zenvivo.recorder.OrderBean;
import com.zenvivo.recorder.entity.AssetData;
import com.zenvivo.recorder.entity.BeanDetailData;
import com.zenvivo.recorder.entity.ExchangeProductData;
import com.zenvivo.recorder.entity.PageData;
import com.zenvivo.recorder.entity.ProductData;
import com.zenvivo.recorder.entity.SignInData;
import com.zenvivo.recorder.entity.SignInDialogData;
import com.zenvivo.recorder.retrofit.NetData;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StoreApi {
    /**
     * FormUrlEncoded sends the userIdL and timeStamp values as form fields named userId and
     * timeStamp in the POST body.
     */
    @FormUrlEncoded
    @POST("/voice_yuelu/api/v1/store/sign")
    Observable<NetData<SignInData>> signIn(
            @Field("userId") String userIdL,
            @Field("timeStamp") long timeStamp
    );

    @FormUrlEncoded
    @POST("/voice_yuelu/api/v1/store/sign_info")
    Observable<NetData<SignInDialogData>> getSignInData(
            @Field("userId") String userId
    );

    @FormUrlEncoded
    @POST("/voice_yuelu/api/v1/store/get_asset")
    Observable<NetData<AssetData>> getUserAsset(
            @Field("userId") String userId
    );

    /**
     * Paging is left to the caller: page and pageSize go out as form fields with no range check
     * here.
     */
    @FormUrlEncoded
    @POST("/voice_yuelu/api/v1/store/bean_detail")
    Observable<NetData<BeanDetailData>> getBeanDetail(
            @Field("userId") String userId,
            @Field("page") int page,
            @Field("pageSize") int pageSize
    );

    /**
     * The goods list is the one paged call here that sends no user id, only page and pageSize.
     */
    @FormUrlEncoded
    @POST("/voice_yuelu/api/v1/store/goods_list")
    Observable<NetData<PageData<ProductData>>> getProductList(
            @Field("page") int page,
            @Field("pageSize") int pageSize
    );

    /**
     * GET calls cannot carry form fields, so userId and goodsType are sent as URL query parameters
     * instead.
     */
    @GET("/voice_yuelu/api/v1/store/pay_goods_list")
    Observable<NetData<List<ProductData>>> getPayGoodsList(@Query("userId") String userId, @Query("goodsType") int goodsType);

    /**
     * orderStatus is a boxed Integer so a caller can pass null, and Retrofit then leaves that
     * query parameter out of the URL.
     */
    @GET("/voice_yuelu/api/v1/store/pay_order_list")
    Observable<NetData<PageData<OrderBean>>> getOrderList(@Query("userId") String userId, @Query("page") int page,
                                                 @Query("pageSize") int pageSize, @Query("orderStatus") Integer orderStatus);

    /**
     * The four ints go out as form fields; nothing here checks that coinNumber matches goodsId and
     * exchangeAmount.
     */
    @FormUrlEncoded
    @POST("/voice_yuelu/api/v1/store/purchase_goods")
    Observable<NetData<ExchangeProductData>> exchangeProduct(
            @Field("userId") String userId,
            @Field("coinNumber") int coinNumber,
            @Field("goodsId") int goodsId,
            @Field("exchangeAmount") int exchangeAmount
    );
}
