package com.zenvivo.recorder.bean;

import java.text.DecimalFormat;

/**
 * A record as the server describes it. createTime and timeLen are in seconds; haveDownload is set
 * locally when the audio file is on disk.
 */
public class RecordBean {
    private String fileId;
    private String fileName;
    private String format;
    private String textContent;
    private int timeLen;
    private long fileSize;
    private long createTime;
    private boolean haveDownload;

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFormat() {
        return format;
    }

    public String getTextContent() {
        return textContent;
    }

    public int getTimeLen() {
        return timeLen;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * 文件大小 M
     */
    public String getFileSizeStr() {
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(fileSize / 1024 / 1024.0) + "M";
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isHaveDownload() {
        return haveDownload;
    }

    public void setHaveDownload(boolean haveDownload) {
        this.haveDownload = haveDownload;
    }
}
