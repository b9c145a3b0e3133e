package com.zenvivo.recognize.library;

import android.content.Context;

import com.zenvivo.recognize.library.e.e;

/**
 * 语音识别对外的接口类，初始化后才可以使用里面的其他功能
 */
public class RecognizeSdk {

    /**
     * Use this method to initialize the SDK in Application.
     *
     * @param context the android context.
     * @param appId   应用id.
     * @param appKey  应用秘钥.
     */
    public static final void init(Context context, String appId, String appKey) {
        // Checked before delegating, so a null context fails right away with a clear message
        // instead of inside initialization.
        if (context == null) {
            throw new IllegalArgumentException("Context 参数不可以为空");
        }
        a.a(context, appId, appKey);
    }

    /**
     * 开启日志打印
     */
    public static void openLog(boolean isOpen) {
        e.a(isOpen);
    }

    /**
     * 获取sdk的版本号
     */
    public static String getSdkVersion() {
        return "2.6.0";
    }

}
