/*
 * Retrofit description of a single statistics GET request whose response body is ignored.
 */
package com.zenvivo.recorder.bp;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AppDataService {

    /**
     * Sends eleven query parameters to the relative path q. Callers pass them by position, so
     * argument order must match this declaration.
     */
    @GET("q")
    Call<Void> uploadSimple(@Query("id") String id,
                                 @Query("ld") String ld,
                                 @Query("ts") long ts,
                                 @Query("app_ver") String app_ver,
                                 @Query("userid") String userid,
                                 @Query("operator") String operator,
                                 @Query("platform") String platform,
                                 @Query("device_id") String device_id,
                                 @Query("device") String device,
                                 @Query("packagename") String packagename,
                                 @Query("opentime") long opentime);

}
