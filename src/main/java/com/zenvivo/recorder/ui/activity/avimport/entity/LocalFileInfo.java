package com.zenvivo.recorder.ui.activity.avimport.entity;

import android.text.TextUtils;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.util.IdeaCloudUtils;

import java.io.File;

/**
 * An audio or video file found on the device for import. createTime is the file's last change in
 * milliseconds, timeLen its duration in seconds (0 until measured). Files sort newest first.
 */
public class LocalFileInfo implements Comparable<LocalFileInfo> {
    public String name;
    public String path;
    public long size;
    public long timeLen;
    public long createTime;
    /**
     * Extension after the last dot of the name, empty when there is none.
     */
    public String suffix = "";
    public String folderName;
    public boolean isVideo;
    /**
     * True when a record was already imported from a file of this name.
     */
    public boolean isImport;

    /**
     * Leaves every field unchanged when the file is null or missing.
     */
    public void fillAudioInfoFromPath(File file, String folderName) {
        if (file != null && file.exists()) {
            path = file.getPath();
            name = TextUtils.isEmpty(file.getName()) ? MyApplication.getAppContext().getString(R.string.unknow_audio_name) : file.getName();
            createTime = file.lastModified();
            size = file.length();
            int dot = name.lastIndexOf('.');
            suffix = dot >= 0 ? name.substring(dot + 1) : "";
            isVideo = IdeaCloudUtils.isVideoFile(name);
            this.folderName = folderName == null ? "" : folderName;
        }
    }

    @Override
    public int compareTo(LocalFileInfo other) {
        return Long.compare(other.createTime, createTime);
    }
}
