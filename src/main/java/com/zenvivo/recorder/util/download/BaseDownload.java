package com.zenvivo.recorder.util.download;

/**
 * 下载接口
 */
public interface BaseDownload {
    /**
     * 开始下载
     */
    public void start();

    /**
     * 暂停下载
     */
    public void pause();

    /**
     * 恢复下载
     */
    public void reStart();

    /**
     * 取消下载 / 下载完成
     */
    public void finish();
}
