package com.zenvivo.recorder.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesUtil {

    private SharedPreferencesUtil() {
        // Blocks instantiation, including through reflection.
        throw new IllegalStateException("Utility class SharedPreferencesUtil");
    }

    /**
     * 保存数据
     * @param context:
     * @param text           以哪个xml文件存放数据
     * @param key     key
     * @param text_data text
     */

    public static void saveSP(Context context, String text, String key,
                              String text_data) {
        SharedPreferences sp = context.getSharedPreferences(text,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit(); // 创建xml文件的编辑器
        edit.putString(key, text_data);// 以键值对的形式保存
        // apply writes to disk asynchronously, so a read right after returns the in-memory value.
        edit.apply();// 提交到xml文件
    }

    /**
     * 获取数据
     * @param context:
     * @param text           以哪个xml文件存放数据
     * @param key    key
     */
    public static String getSP(Context context, String text, String key) {
        SharedPreferences sp = context.getSharedPreferences(text,
                Context.MODE_PRIVATE);// id：当前文件id 名字 , 第二个参数：操作模式，私有
        // Returns null when the key was never saved.
        return sp.getString(key, null);
    }
}
