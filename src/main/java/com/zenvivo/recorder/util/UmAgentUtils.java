package com.zenvivo.recorder.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 友盟统计事件
 */
public class UmAgentUtils {

    private UmAgentUtils() {
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * Sends the event with the audio it concerns (fileId, fileName).
     */
    public static void onEventMap(Context context, String eventId, String fileId, String fileName) {
        onEventMap(context, eventId, fileId, fileName, false);
    }

    /**
     * isListen names the pair as a listening list (listenId, listenName) instead of an audio.
     */
    public static void onEventMap(Context context, String eventId, String id, String name, boolean isListen) {
        HashMap<String, String> map = new HashMap<>();
        map.put(isListen ? "listenId" : "fileId", id == null ? "" : id);
        map.put(isListen ? "listenName" : "fileName", name == null ? "" : name);
        MobclickAgent.onEvent(context, eventId, map);
    }
}
