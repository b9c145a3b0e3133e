package com.zenvivo.recorder.entity;

/**
 * Server answer to a chunk merge or an instant (md5) upload: the stored file's id and audio facts.
 */
public class MergeFileResult {
    private String fileId;
    private long fileSize;
    private String format;
    private int sampleRate;
    private long timeLen;
    private String audioPath;

    public String getFileId() {
        return fileId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFormat() {
        return format;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public long getTimeLen() {
        return timeLen;
    }

    public String getAudioPath() {
        return audioPath;
    }
}
