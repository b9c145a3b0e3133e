package com.zenvivo.recorder.util.download;

/**
 * 监听
 */
public interface DownLoadListener {
    /*开始下载*/
    public void onStart();

    /*下载完成*/
    public void onComplete();

    /*下载暂停*/
    public void onPause(String content);

    /*下载进度*/
    public void onProcess(int current, int all);

    /*下载失败*/
    public void onFail(String content);
}
