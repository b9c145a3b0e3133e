/*
 * Shared path constants that the service interfaces concatenate inside their Retrofit annotations;
 * interface fields are implicitly public static final.
 */
package com.zenvivo.recorder.retrofit.service;

public interface IdeaCloudApi {
    /**
     * Each version prefix starts and ends with a slash, so a segment or endpoint name can be
     * appended directly.
     */
    String v1Api = "/voice_yuelu/api/v1/";
    String v2Api = "/voice_yuelu/api/v2/";
    String v3Api = "/voice_yuelu/api/v3/";

    /**
     * Segments built as literal + separator stay compile-time constants, which annotations
     * require; for example, v3Api + audioApi + "all_list" gives
     * /voice_yuelu/api/v3/audio/all_list.
     */
    String separator = "/";

    String abstractApi = "abstract"+separator;
    String audioApi = "audio"+separator;
    String chunkApi = "chunk"+separator;
    String dictationApi = "dictation"+separator;
    String downloadApi = "download"+separator;
    String fileApi = "file"+separator;
    String giftPackApi = "gift_pack"+separator;
    String inviteApi = "invite"+separator;
    String limitApi = "limit"+separator;
    String linkApi = "link"+separator;
    String listApi = "list"+separator;
    String lockApi = "lock"+separator;
    String memberApi = "member"+separator;
    String menuApi = "menu"+separator;
    String payApi = "pay"+separator;
    String recordApi = "record"+separator;
    String recycle_binApi = "recycle_bin"+separator;
    String shareApi = "share"+separator;
    String shortHandApi = "shorthand"+separator;
    String storeApi = "store"+separator;
    String taskApi = "task"+separator;
    String tempApi = "s"+separator;
    String userApi = "user"+separator;

}
