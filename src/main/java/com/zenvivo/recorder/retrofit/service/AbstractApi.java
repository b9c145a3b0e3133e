/*
 * Retrofit GET call that fetches the AbsTemplateBean configuration list for a model code as an
 * Observable of NetData; Retrofit leaves modelCode out of the query string when it is null.
 */
package com.zenvivo.recorder.retrofit.service;

import com.zenvivo.recorder.bean.AbsTemplateBean;
import com.zenvivo.recorder.retrofit.NetData;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AbstractApi {

    @GET(IdeaCloudApi.v1Api + IdeaCloudApi.abstractApi + "configuration")
    Observable<NetData<List<AbsTemplateBean>>> getAbsTemplates(@Query("modelCode") Integer modelCode);
}
