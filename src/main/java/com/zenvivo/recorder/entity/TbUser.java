package com.zenvivo.recorder.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Table mapped by ORMLite with two long columns: userCID from the cloud, and userLID, generated.
 */
@DatabaseTable(tableName = "TbUser")
public class TbUser {

    /**
     * 云ID
     */
    @DatabaseField(columnName = "userCID")
    public long userCID;

    /**
     * 本地ID，系统自动生成
     */
    @DatabaseField(columnName = "userLID", generatedId = true)
    public long userLID;

}
