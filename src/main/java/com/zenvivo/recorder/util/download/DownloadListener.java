/*
 * Callback contract for a download, reporting its start, integer progress, the finished File, or
 * an error text.
 */
package com.zenvivo.recorder.util.download;

import java.io.File;

/**
 * 下载监听
 *
 */
public interface DownloadListener {
    public void onStartDownload();

    public void onProgress(int progress);

    public void onFinishDownload(File file);

    public void onFail(String errorInfo);
}
