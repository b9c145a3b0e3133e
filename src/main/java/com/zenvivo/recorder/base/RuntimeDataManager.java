/*
 * One lazily made instance holds state that callers read and write directly through public fields.
 * The play list is the one exception: it is a single list object that is only ever replaced in
 * content, never as an object.
 */
package com.zenvivo.recorder.base;

import com.zenvivo.recorder.entity.TbRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行期共享的播放、上传状态（进程内，不持久化）
 */
public class RuntimeDataManager {

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile RuntimeDataManager instance;

    /**
     * 正在播放的录音，播放服务在开始播放时写入、停止时置 null
     */
    public TbRecordInfo playingRecord;

    /**
     * 在线播放地址，播放服务读取后在停止时清空
     */
    public String onLinePlayUrl = "";

    /**
     * 当前播放列表中的位置
     */
    public int currentIndex;

    /**
     * 上传进度（0-100）
     */
    public int uploadProgress;

    private final List<TbRecordInfo> currentPlayList = new ArrayList<>();

    public static RuntimeDataManager getInstance() {
        // The unlocked check skips the lock once the instance exists. The check inside the lock
        // stops two threads that both saw null from making two instances.
        if (instance == null) {
            synchronized (RuntimeDataManager.class) {
                if (instance == null) {
                    instance = new RuntimeDataManager();
                }
            }
        }
        return instance;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    /**
     * Returns the held list itself; setCurrentPlayList refills it in place.
     */
    public List<TbRecordInfo> getCurrentPlayList() {
        return currentPlayList;
    }

    /**
     * A null list leaves the play list empty. index is stored as given and is not checked against
     * the new size, so index 5 with 3 records stays 5.
     */
    public void setCurrentPlayList(List<TbRecordInfo> list, int index) {
        // The entries are copied rather than list itself kept, so later changes to the caller's
        // list don't reach the play list.
        currentPlayList.clear();
        if (list != null) {
            currentPlayList.addAll(list);
        }
        currentIndex = index;
    }
}
