/*
 * Single GET that loads the folder list for local file import from
 * /voice_yuelu/api/v2/audio_import_config, a path with no segment constant.
 */
package com.zenvivo.recorder.retrofit.service;

import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.ui.activity.avimport.entity.FolderInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface LocalFileImportApi {
    // 获取本地文件导入的文件目录

    @GET(IdeaCloudApi.v2Api + "audio_import_config")
    Observable<NetData<List<FolderInfo>>> getFolders();

}
