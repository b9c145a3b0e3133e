/*
 * Holds app settings parsed from JSON, where the "qq" object fills QQConfig; getQQConfig returns
 * an empty QQConfig instead of null.
 */
package com.zenvivo.recorder.entity;

import com.google.gson.annotations.SerializedName;

public class AppConfig {
    @SerializedName("qq")
    private QQConfig qqConfig;

    public QQConfig getQQConfig() {
        return qqConfig == null ? new QQConfig() : qqConfig;
    }

    public static class QQConfig {
        public String qq_number;
        public String android_key;
    }
}
