/*
 * Read-only holder of the merge reply. The four fields have no constructor or setters, so they are
 * set from outside the class, and the getters return them unchanged.
 */
package com.zenvivo.recorder.bean;

/**
 * Server answer to merging the uploaded chunks: the stored file's id and audio facts.
 */
public class MergeFileBean {
    private String fileId;
    private int sampleRate;
    private long timeLen;
    private String format;

    public String getFileId() {
        return fileId;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public long getTimeLen() {
        return timeLen;
    }

    public String getFormat() {
        return format;
    }

    /**
     * Prints all four fields for logs, with fileId and format in quotes and the numbers bare.
     */
    @Override
    public String toString() {
        return "MergeFileBean{" +
                "fileId='" + fileId + '\'' +
                ", sampleRate=" + sampleRate +
                ", timeLen=" + timeLen +
                ", format='" + format + '\'' +
                '}';
    }
}
