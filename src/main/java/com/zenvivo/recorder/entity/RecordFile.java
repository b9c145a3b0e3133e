/*
 * Maps one recording to the RecordFile table through ORMLite. Each row stores the name, the audio
 * and PCM paths, timing, three recognition result strings, and flags for collected, fully
 * recognized and moved to top. It implements BaseFile, so it can be used wherever a BaseFile is
 * expected, with getStartTime returning recordStartTime. The accessors are plain, so callers must
 * keep related fields consistent, such as isMoveUp with moveUpTime.
 */
package com.zenvivo.recorder.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "RecordFile")
public class RecordFile implements BaseFile {

    //自增id
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    //录音文件名称
    @DatabaseField(columnName = "recordName")
    private String recordName;

    //录音文件地址
    @DatabaseField(columnName = "filePath")
    private String filePath;

    //录音开始时间
    @DatabaseField(columnName = "recordStartTime")
    private long recordStartTime;

    //录音时长
    @DatabaseField(columnName = "duration")
    private long duration;

    //最近打开时间
    @DatabaseField(columnName = "lastOpenTime")
    private long lastOpenTime;

    //是否完全识别
    @DatabaseField(columnName = "isRecognizeAll")
    private boolean isRecognizeAll;

    //是否收藏
    @DatabaseField(columnName = "isCollected")
    private boolean isCollected;

    //识别结果
    @DatabaseField(columnName = "recognizeResult")
    private String recognizeResult;

    //高亮结果
    @DatabaseField(columnName = "recognizeResultForHighLight")
    private String recognizeResultForHighLight;

    //首次语音识别结果
    @DatabaseField(columnName = "recognizeResultForFirst")
    private String recognizeResultForFirst;

    //录音文件类型
    @DatabaseField(columnName = "recordType")
    private String recordType;

    //移动至顶部时间
    @DatabaseField(columnName = "moveUpTime")
    private long moveUpTime;

    //是否置顶
    @DatabaseField(columnName = "isMoveUp")
    private boolean isMoveUp;

    //PCM文件地址
    @DatabaseField(columnName = "pcmFilePath")
    private String pcmFilePath;

    public long getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Stays 0 until ORMLite creates the row and writes the generated value into this field.
     */
    public int getId() {
        return id;
    }

    public long getLastOpenTime() {
        return lastOpenTime;
    }

    /**
     * Returns the stored moveUpTime directly. setMoveUp does not touch it, so callers that pin or
     * unpin must set both.
     */
    @Override
    public long getMoveUpTime() {
        return moveUpTime;
    }

    public String getPcmFilePath() {
        return pcmFilePath;
    }

    /**
     * Three separate result strings are kept: the main result, a highlight result and the first
     * recognition. Each setter replaces only its own column.
     */
    public String getRecognizeResult() {
        return recognizeResult;
    }

    public String getRecognizeResultForFirst() {
        return recognizeResultForFirst;
    }

    public String getRecognizeResultForHighLight() {
        return recognizeResultForHighLight;
    }

    public String getRecordName() {
        return recordName;
    }

    public long getRecordStartTime() {
        return recordStartTime;
    }

    public String getRecordType() {
        return recordType;
    }

    /**
     * The flag getters keep the is prefix while their setters drop it; for example, setCollected
     * writes isCollected.
     */
    public boolean isCollected() {
        return isCollected;
    }

    public boolean isMoveUp() {
        return isMoveUp;
    }

    public boolean isRecognizeAll() {
        return isRecognizeAll;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Changing id on a loaded object changes which row ORMLite updates or deletes for it.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setLastOpenTime(long lastOpenTime) {
        this.lastOpenTime = lastOpenTime;
    }

    public void setMoveUp(boolean moveUp) {
        isMoveUp = moveUp;
    }

    /**
     * Pair this with setMoveUp when pinning; getMoveUpTime serves this value through the BaseFile
     * view.
     */
    public void setMoveUpTime(long moveUpTime) {
        this.moveUpTime = moveUpTime;
    }

    public void setPcmFilePath(String pcmFilePath) {
        this.pcmFilePath = pcmFilePath;
    }

    public void setRecognizeAll(boolean recognizeAll) {
        isRecognizeAll = recognizeAll;
    }

    public void setRecognizeResult(String recognizeResult) {
        this.recognizeResult = recognizeResult;
    }

    public void setRecognizeResultForFirst(String recognizeResultForFirst) {
        this.recognizeResultForFirst = recognizeResultForFirst;
    }

    public void setRecognizeResultForHighLight(String recognizeResultForHighLight) {
        this.recognizeResultForHighLight = recognizeResultForHighLight;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public void setRecordStartTime(long recordStartTime) {
        this.recordStartTime = recordStartTime;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    /**
     * Only id, name, path, start time, duration, last open time, the recognize-all flag and the
     * main result appear; the other columns are left out.
     */
    @Override
    public String toString() {
        return "RecordFile{" +
                "id=" + id +
                ", recordName='" + recordName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", recordStartTime=" + recordStartTime +
                ", duration=" + duration +
                ", lastOpenTime=" + lastOpenTime +
                ", isRecognizeAll=" + isRecognizeAll +
                ", recognizeResult='" + recognizeResult + '\'' +
                '}';
    }

    /**
     * BaseFile's start time is the recording start time, in whatever unit recordStartTime was
     * stored.
     */
    @Override
    public long getStartTime() {
        return recordStartTime;
    }
}
