/*
 * Describes one audio file on disk, with its path, display name, modification time, byte size and
 * a duration field that the fill method leaves alone.
 */
package com.zenvivo.recorder.entity;

import android.text.TextUtils;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;

import java.io.File;

/**
 * 音频信息类
 */
public class AudioInfo {
    /**
     * 音频时长
     */
    public long timeLen;
    /**
     * 创建时间
     */
    public long createTime;
    public String name;
    public String path;
    public long size;

    /**
     * Does nothing for a null or missing file, so earlier values stay; an empty file name falls
     * back to a string resource.
     */
    public void fillAudioInfoFromPath(File file) {
        if (file != null && file.exists()) {
            path = file.getPath();
            name = TextUtils.isEmpty(file.getName()) ? MyApplication.getAppContext().getString(R.string.unknow_audio_name) : file.getName();
            createTime = file.lastModified();
            size = file.length();
        }
    }
}
