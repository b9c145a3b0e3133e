/*
 * ORMLite entity for the AudioFlag table: each row holds a time value for one recording, linked to
 * it by recordFileId, and the database generates the id on insert.
 */
package com.zenvivo.recorder.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "AudioFlag")
public class AudioFlag {
    @DatabaseField(generatedId = true, columnName = "id")
    public int id;
    @DatabaseField(columnName = "recordFileId")
    public int recordFileId;
    @DatabaseField(columnName = "recordFileCId")
    public String recordFileCId;
    /**
     * A plain long column with no index or constraint declared here.
     */
    @DatabaseField(columnName = "time")
    public long time;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRecordFileId() {
        return recordFileId;
    }

    public void setRecordFileId(int recordFileId) {
        this.recordFileId = recordFileId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
