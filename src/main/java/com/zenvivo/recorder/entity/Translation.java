/*
 * Stores one translation as an ORMLite row in table Translation: the original and translated text
 * for the transcribed file named by fileId, with the model type, file name, time taken in
 * milliseconds and character count. fileId is the only uniqueCombo field, so each fileId can
 * appear in at most one row.
 */
package com.zenvivo.recorder.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 翻译记录
 */
@DatabaseTable(tableName = "Translation")
public class Translation {

    /**
     * Generated by the database on insert; the column is named "_Id" while the field is
     * translationId.
     */
    @DatabaseField(generatedId = true, columnName = "_Id")
    public long translationId;

    /**
     * 转写的fileId
     */
    @DatabaseField(columnName = "fileId", uniqueCombo = true)
    public String fileId;

    /**
     * 转写模型
     */
    @DatabaseField(columnName = "modelType")
    public int modelType;


    /**
     * 翻译用到的录音文件名
     */
    @DatabaseField(columnName = "fileName")
    public String fileName;

    /**
     * 原文
     */
    @DatabaseField(columnName = "original")
    public String original;

    /**
     * 译文
     */
    @DatabaseField(columnName = "translation")
    public String translation;

    /**
     * 翻译时间(毫秒)
     */
    @DatabaseField(columnName = "translationTime")
    public long translationTime;

    /**
     * 翻译文字数量
     */
    @DatabaseField(columnName = "size")
    public int size;

}
