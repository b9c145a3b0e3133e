/*
 * Shared integer codes, folder names, file suffixes and menu identifiers used across the app.
 */
package com.zenvivo.recorder;

/**
 * 应用常量
 */
public class Constant {

    /**
     * 转文字的状态码
     */
    public static final int WITHOUT_CHANGE_TEXT = 0;
    /**
     * Apart from 0 and -1, the conversion codes are the distinct powers of two 1, 2, 4, 8 and 16.
     */
    public static final int WITH_CHANGE_TEXTING = 1;
    public static final int CHANGE_NULL_CONTENT = 4;
    public static final int CHANGE_TEXT_SUCCESS = 2;
    public static final int CHANGE_2_TEXT_ERROR = -1;
    public static final int CHANGE_ERROR_IS_NET = 16;
    public static final int WITHOUT_AUDIO_2_USE = 8;

    /**
     * json 文件夹名
     */
    public static final String RECORD_JSON_PATH = "json";
    public static final String WAV_SUFFIX = ".wav";
    public static final String PCM_SUFFIX = ".pcm";
    public static final String JSON_SUFFIX = ".json";
    public static final String APP_PATH = "HxRecord";
    public static final String RECORD_WAV_PATH = "wav";
    public static final String RECORD_PCM_PATH = "pcm";
    /**
     * Group ids and state ids share 1 for uploading and 2 for not uploaded. They differ for
     * failure: a failed group is 0, a failed state is -1, and state 0 instead means waiting.
     */
    public static final int GROUP_ID_UNUPLOAD = 2;
    public static final int GROUP_ID_UPLOADING = 1;
    public static final int GROUP_ID_UPLOAD_FAILED = 0;
    public static final int WAITING_UPLOAD_STATE_ID = 0;
    public static final int UPLOADING_STATE_ID = 1;
    public static final int UNUPLOAD_STATE_ID = 2;
    public static final int UPLOAD_FAILED_STATE_ID = -1;
    public static final int ProgressRefreshTime = 50;

    /**
     * 菜单项
     */
    public static final int ITEM_WEB_URL = 0x65;
    /**
     * The menu ids run consecutively from 0x65 to 0x6f, that is 101 to 111, so each of the eleven
     * items has its own value.
     */
    public static final int ITEM_FEED_BACK = 0x66;
    public static final int ITEM_JOIN_QQ = 0x67;
    public static final int ITEM_SHARE_TO_FRIEND = 0x68;
    public static final int ITEM_ABOUT = 0x69;
    public static final int ITEM_USER_AGENT = 0x6a;
    public static final int ITEM_POLICY = 0x6b;
    public static final int ITEM_LOCAL_FILE = 0x6c;
    public static final int ITEM_WIFI_AUTO_UPLOAD = 0x6d;
    public static final int ITEM_RENAME = 0x6e;
    public static final int ITEM_DELETE = 0x6f;

    /**
     * 每页条数
     */
    public static final int PAGE_SIZE = 20;
}
