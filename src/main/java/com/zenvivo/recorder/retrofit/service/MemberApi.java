/*
 * One parameterless GET that returns the member rights list from
 * /voice_yuelu/api/v1/member/get_member_rights.
 */
package com.zenvivo.recorder.retrofit.service;

import com.zenvivo.recorder.entity.MemberRightInfo;
import com.zenvivo.recorder.retrofit.NetData;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface MemberApi {
    @GET(IdeaCloudApi.v1Api + IdeaCloudApi.memberApi + "get_member_rights")
    Observable<NetData<List<MemberRightInfo>>> getMemberRights();
}
