/*
 * Persists marks placed on a recording in the AudioMark table through ORMLite annotations. Each
 * row links to a file by fileId and can carry text, an image link or a video link. Marks sort by
 * playback position through compareTo.
 */
package com.zenvivo.recorder.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "AudioMark")
public class AudioMark implements Comparable<AudioMark> {

    /**
     * The database assigns this value when the row is created, and ORMLite writes it back into
     * this field; until then it stays 0.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "timeStamp")
    private long timeStamp;   //打点时间戳

    @DatabaseField(columnName = "appMarkTime")
    private long appMarkTime; //当前播放进度

    @DatabaseField(columnName = "fileId")
    private String fileId;

    @DatabaseField(columnName = "markId")
    private String markId;

    @DatabaseField(columnName = "text")
    private String text;      //文本内容

    @DatabaseField(columnName = "imageHref")
    private String imageHref; //图片内容

    @DatabaseField(columnName = "videoHref")
    private String videoHref; //视频内容

    public long getAppMarkTime() {
        return appMarkTime;
    }

    public String getFileId() {
        return fileId;
    }

    public int getId() {
        return id;
    }

    public String getImageHref() {
        return imageHref;
    }

    public String getMarkId() {
        return markId;
    }

    public String getText() {
        return text;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getVideoHref() {
        return videoHref;
    }

    public void setAppMarkTime(long appMarkTime) {
        this.appMarkTime = appMarkTime;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageHref(String imageHref) {
        this.imageHref = imageHref;
    }

    public void setMarkId(String markId) {
        this.markId = markId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setVideoHref(String videoHref) {
        this.videoHref = videoHref;
    }

    /**
     * Orders marks by appMarkTime, ascending, by casting the difference to int. For example, marks
     * at 1500 and 1000 give 500, so the 1500 mark sorts after the other one, and equal times give
     * 0.
     */
    @Override
    public int compareTo(AudioMark target) {
        return (int)(this.getAppMarkTime() - target.getAppMarkTime());
    }

}
