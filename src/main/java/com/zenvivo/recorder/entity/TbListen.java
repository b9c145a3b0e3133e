/*
 * Maps a row of the ORMLite table TbListen, holding a menu id, menu name, file count, user id
 * stored as text, and an int flag named isDefault. LID is the row's own generated key and is
 * separate from menuId. Both strings start as empty, and their setters reject null, so the getters
 * do not return null after construction or after setting.
 */
package com.zenvivo.recorder.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import kotlin.jvm.internal.Intrinsics;

@DatabaseTable(tableName = "TbListen")
public final class TbListen {

    /**
     * The database assigns LID on insert; until then it stays 0.
     */
    @DatabaseField(columnName = "LID", generatedId = true)
    private int LID;

    @DatabaseField(columnName = "menuId")
    private int menuId;

    @DatabaseField(columnName = "menuName")
    private String menuName = "";

    @DatabaseField(columnName = "fileNum")
    private int fileNum;

    /**
     * userId is a String column here and starts as an empty string.
     */
    @DatabaseField(columnName = "userId")
    private String userId = "";

    @DatabaseField(columnName = "isDefault")
    private int isDefault;

    public final int getMenuId() {
        return this.menuId;
    }

    public final void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public final String getMenuName() {
        return this.menuName;
    }

    public final void setMenuName(String menuName) {
        Intrinsics.checkNotNullParameter(menuName, "<set-?>");
        this.menuName = menuName;
    }

    public final int getFileNum() {
        return this.fileNum;
    }

    public final void setFileNum(int fileNum) {
        this.fileNum = fileNum;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final void setUserId(String userId) {
        Intrinsics.checkNotNullParameter(userId, "<set-?>");
        this.userId = userId;
    }

    /**
     * Returns the raw int stored in the isDefault column rather than a boolean.
     */
    public final int isDefault() {
        return this.isDefault;
    }

    public final void setDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public final int getLID() {
        return LID;
    }

    public final void setLID(int LID) {
        this.LID = LID;
    }
}
