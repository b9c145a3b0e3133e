package com.zenvivo.recorder.bean;

/**
 * A mark on a record's audio: its time stamp in milliseconds and the sentence being played.
 * Marks sort by time stamp.
 */
public class MarkEntity implements Comparable<MarkEntity> {
    private String markId;
    private String fileId;
    private int timeStamp;
    private String text;

    public MarkEntity(String fileId, int timeStamp, String text) {
        this.fileId = fileId;
        this.timeStamp = timeStamp;
        this.text = text;
    }

    public String getMarkId() {
        return markId;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public String getText() {
        return text;
    }

    @Override
    public int compareTo(MarkEntity other) {
        return Integer.compare(timeStamp, other.timeStamp);
    }
}
