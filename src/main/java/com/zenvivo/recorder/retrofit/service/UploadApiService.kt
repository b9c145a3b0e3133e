/*
 * Declares chunked-upload endpoints that check whether a chunk exists, upload a chunk and merge
 * chunks into one file.
 */
package com.zenvivo.recorder.retrofit.service

import com.zenvivo.recorder.entity.MergeFileResult
import com.zenvivo.recorder.retrofit.NetData

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Each method returns a Retrofit Call, run with execute or enqueue. Upload and merge take a
 * prebuilt RequestBody, so the caller chooses its content type. checkChunkFile sends chunkNumber
 * as a String.
 */
interface UploadApiService {

    /**
     * merge chunk file
     */
    @POST("$uploadPath/merge_file")
    fun mergeChunkFile(@Body body: RequestBody): Call<NetData<MergeFileResult>>

    /**
     * check chunk file
     */
    @GET("$uploadPath/check_chunk")
    fun checkChunkFile(
            @Query("identifier") id: String,
            @Query("chunkNumber") number: String
    ): Call<NetData<Boolean>>

    /**
     * upload chunk file
     */
    @POST("$uploadPath/upload_chunk")
    fun uploadChunkFile(@Body body: RequestBody): Call<NetData<Any>>
}
