/*
 * Maps a sticky-note row to the ORMLite table StickyFile, with a name, content, creation time,
 * completion flag and time, and a pin flag with its pin time. It implements BaseFile by returning
 * moveUpTime from getMoveUpTime and createTime from getStartTime, so it has no separate start-time
 * column. Accessors just read and write fields and apply no checks, so any field may hold null or
 * zero.
 */
package com.zenvivo.recorder.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "StickyFile")
public class StickyFile implements BaseFile {

    /**
     * generatedId lets the database assign this key on insert, so a new object's id stays 0 until
     * it is saved.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "stickyName")
    private String stickyName;

    @DatabaseField(columnName = "stickyContent")
    private String stickyContent;

    @DatabaseField(columnName = "createTime")
    private long createTime;

    @DatabaseField(columnName = "isCompleted")
    private boolean isCompleted;

    @DatabaseField(columnName = "completeTime")
    private long completeTime;

    /**
     * 是否置顶
     */
    @DatabaseField(columnName = "isMoveUp")
    private boolean isMoveUp;

    /**
     * 记录置顶时间
     */
    @DatabaseField(columnName = "moveUpTime")
    private long moveUpTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStickyName() {
        return stickyName;
    }

    public void setStickyName(String stickyName) {
        this.stickyName = stickyName;
    }

    public String getStickyContent() {
        return stickyContent;
    }

    public void setStickyContent(String stickyContent) {
        this.stickyContent = stickyContent;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public boolean isMoveUp() {
        return isMoveUp;
    }

    public void setMoveUp(boolean moveUp) {
        isMoveUp = moveUp;
    }

    /**
     * Implements BaseFile and returns the stored pin time unchanged.
     */
    @Override
    public long getMoveUpTime() {
        return moveUpTime;
    }

    public void setMoveUpTime(long moveUpTime) {
        this.moveUpTime = moveUpTime;
    }

    /**
     * The start time reported through BaseFile is the creation time, so changing createTime also
     * changes getStartTime.
     */
    @Override
    public long getStartTime() {
        return createTime;
    }
}
