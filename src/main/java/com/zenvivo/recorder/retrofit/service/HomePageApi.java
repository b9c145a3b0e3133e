/*
 * One filter-condition lookup, declared from Java for Kotlin coroutines.
 */
package com.zenvivo.recorder.retrofit.service;

import com.zenvivo.recorder.bean.FilterCondition;
import com.zenvivo.recorder.retrofit.NetData;

import kotlin.coroutines.Continuation;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomePageApi {

    /**
     * Retrofit treats the trailing Continuation parameter and the Object return type as a Kotlin
     * suspend function, so callers suspend until the NetData list arrives.
     */
    @GET(IdeaCloudApi.v3Api + IdeaCloudApi.audioApi + "get_filter_condition")
    Object getFilterCondition(@Query("userId") String userId
            , @Query("compatible") int compatible
            , Continuation<? super NetData<List<FilterCondition>>> continuation);

}
