/*
 * Exposes the user's time limit as a property whose getter Retrofit maps to a GET, so each read of
 * userLimit builds a new Observable.
 */
package com.zenvivo.recorder.retrofit.service

import com.zenvivo.recorder.entity.UserLimit
import com.zenvivo.recorder.retrofit.NetData

import io.reactivex.Observable

import retrofit2.http.GET

interface UserService {

    /**
     * 获取用户时长限制
     */
    @get:GET(userPath + "/limit/time/get_limit")
    val userLimit: Observable<NetData<UserLimit>>
}
