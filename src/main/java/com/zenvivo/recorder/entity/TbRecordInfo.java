/*
 * Represents one recording, imported file or quick note as an ORMLite row in table TbRecordInfo,
 * plus extra fields that have no column and live only in memory or in transfer maps.
 * conversionToFlutterMap flattens a record into a loosely typed Map, and the HashMap constructor
 * uses readFromMap to rebuild a record from such a map, reading some values under different keys
 * than the ones written. writeToParcel and the Parcel constructor carry a fixed subset of fields
 * in one order, and both must stay in step. equals matches by fileId, or by recordLID when either
 * fileId is empty, and hashCode is constant to agree with that.
 */
package com.zenvivo.recorder.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zenvivo.recorder.entity.paragraph.ParagraphListEntity;

import app.model.state.DownloadState;
import app.model.state.TaskState;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@DatabaseTable(tableName = "TbRecordInfo")
public class TbRecordInfo implements BaseFile, Parcelable, Serializable {

    /**
     * Values for fileType; readFromMap falls back to FILE_TYPE_RECORD when the map has no Integer
     * under "fileType".
     */
    public static final int FILE_TYPE_RECORD = 0;//录音文件
    public static final int FILE_TYPE_IMPORT = 1;//导入文件
    public static final int FILE_TYPE_QUICK_RECORD = 2; //快速记录文件

    private static final long serialVersionUID = 1L;

    /**
     * 本地ID，系统自动生成
     */
    @DatabaseField(columnName = "recordLID", generatedId = true)
    public int recordLID;
    /**
     * 本地生成的文件id
     */
    @DatabaseField(columnName = "fileId", uniqueCombo = true)
    public String fileId;
    /**
     * 用户ID
     */
    @DatabaseField(columnName = "userInfoID")
    public String userInfoID = "";

    /**
     * 文件名称
     */
    @DatabaseField(columnName = "fileName")
    public String fileName;
    /**
     * 文件类型
     */
    @DatabaseField(columnName = "fileType")
    public int fileType;

    /**
     * 开始提示时间
     */
    @DatabaseField(columnName = "remindTime")
    public long remindTime;

    /**
     * 备注
     */
    @DatabaseField(columnName = "textContent")
    public String textContent;

    /**
     * 文件大小
     */
    @DatabaseField(columnName = "fileSize")
    public long fileSize;

    /**
     * 音频文件时长
     */
    @DatabaseField(columnName = "timeLen")
    public long timeLen;
    /**
     * 远程音频地址
     */
    @DatabaseField(columnName = "audioPath")
    public String audioPath = "";
    /**
     * 文件状态
     */
    @DatabaseField(columnName = "fileStatus")
    public int fileStatus;
    /**
     * 文件属性
     */
    @DatabaseField(columnName = "source")
    public int source = 2;
    /**
     * 最后一次打开文件时间
     */
    @DatabaseField(columnName = "lastOpenTime")
    public long lastOpenTime;
    /**
     * 文件创建时间
     */
    @DatabaseField(columnName = "createTime")
    public long createTime;
    /**
     * 文件修改时间
     */
    @DatabaseField(columnName = "updateTime")
    public long updateTime;
    /**
     * 文件音频路径
     */
    @DatabaseField(columnName = "filePath")
    public String filePath;
    /**
     * 第一次识别的文本
     */
    @DatabaseField(columnName = "recognizeResultForFirst")
    public String recognizeResultForFirst;
    /**
     * 识别的文本
     */
    @DatabaseField(columnName = "recognizeResult")
    public String recognizeResult;
    /**
     * 用于高亮的识别文本
     */
    @DatabaseField(columnName = "recognizeResultForHighLight")
    public String recognizeResultForHighLight;

    /**
     * 采样频率
     */
    @DatabaseField(columnName = "sampleRate")
    public int sampleRate;
    /**
     * 音频格式
     */
    @DatabaseField(columnName = "format")
    public String format;
    /**
     * 置顶操作的时间
     */
    @DatabaseField(columnName = "isTopTime")
    public long isTopTime = 0;
    /**
     * 是否已上传
     */
    @DatabaseField(columnName = "isLoad2Net")
    public boolean isLoad2Net = false;

    /**
     * 是否已上传wav
     */
    @DatabaseField(columnName = "isWavLoad2Net")
    public boolean isWavLoad2Net = false;

    /**
     * 是否置顶
     */
    @DatabaseField(columnName = "isTopInList")
    public boolean isTopInList = false;

    /**
     * 删除标记 0表示正常、1表示删除
     */
    @DatabaseField(columnName = "isDelete")
    public int delFlag = 0;
    /**
     * 判断是否识别完毕
     */
    @DatabaseField(columnName = "isRecognizeAll")
    public boolean isRecognizeAll = false;

    /**
     * 识别进度
     */
    @DatabaseField(columnName = "progress")
    public int progress = 0;

    /**
     * 总结
     */
    @DatabaseField(columnName = "summary")
    public String summary = "";


    /**
     * Carried through the Parcel, but not through the Flutter map.
     */
    @DatabaseField(columnName = "pcmFilePath")
    public String pcmFilePath;

    /**
     * Sent in the Flutter map but neither read back by readFromMap nor parceled.
     */
    @DatabaseField(columnName = "saveConfigStatus")
    public int saveConfigStatus = 0;

    /**
     * 菜单ID
     */
    @DatabaseField(columnName = "menuId")
    public int menuId;

    /**
     * 播放的临时文件路径
     */
    @DatabaseField(columnName = "playTempFilePath")
    public String playTempFilePath;

    /**
     * Stored as a column only; neither the map nor the Parcel carries it.
     */
    @DatabaseField(columnName = "txtPath")
    public String txtPath;

    /**
     * Stored as a column only; neither the map nor the Parcel carries it.
     */
    @DatabaseField(columnName = "wordPath")
    public String wordPath;

    /**
     * 分段内容
     */
    public ParagraphListEntity content;

    /**
     * No column; only the Parcel carries it.
     */
    public String text;

    /**
     * No column and not parceled; it travels only through the Flutter map, in both directions.
     */
    public String contentJson;

    public String contentText;

    /**
     * Starts as "", but readFromMap sets it to null when the map has no String under "finish".
     */
    public String finish = "";

    /**
     * Starts as "", but readFromMap sets it to null when the map has no String under "url".
     */
    public String url = "";

    public String failedReasons = "";

    /**
     * 上传状态
     */
    @DatabaseField(columnName = "uploadState")
    public int uploadState = 2;

    /**
     * No column; written to the map and the Parcel, but readFromMap does not restore it.
     */
    public int fileStatusQry = 0;

    /**
     * 关键字
     */
    public String keywords;

    /**
     * 菜单名
     */
    public String menuName;
    public int evaluate = 0;
    /**
     * Sent as is only while filePath is empty; once a local path exists the map reports the
     * finished download state instead.
     */
    public int downloadStatus;
    public int uploadServerStatus;
    /**
     * readFromMap accepts this only as a Double, so an Integer such as 1 in the map gives 0.0.
     */
    public double uploadProgress;
    /**
     * localFileId and serverFileId are written to the map only and are not read back.
     */
    public String localFileId;
    public String serverFileId;
    public int modelType;//转写模型
    public long deleteTime;
    public long finishTime;


    /**
     * Returns null, not an empty list, for null or empty input, so callers must check for null;
     * otherwise it returns one map per record, in input order.
     */
    public static List<Map> transitionBeanToMap(List<TbRecordInfo> tbRecordInfos) {
        if (tbRecordInfos == null || tbRecordInfos.size() == 0) {
            return null;
        }
        List<Map> objectList = new ArrayList<>();
        for (TbRecordInfo info : tbRecordInfos) {
            objectList.add(info.conversionToFlutterMap());
        }
        return objectList;
    }

    /**
     * Values keep their boxed Java types: Integer, Long, Boolean, Double, String, and the
     * ParagraphListEntity object itself. Some fields go out under two keys: fileStatus as
     * "fileStatus" and "dictationStatus", uploadState as "uploadStatus" and "status", audioPath as
     * "audioPath" and "audioRemoteUrl". readFromMap reads back only "dictationStatus",
     * "uploadStatus" and "audioRemoteUrl".
     */
    public Map conversionToFlutterMap() {
        // These strings are used only to count the digits of the two timestamps.
        String createTimeString = String.valueOf(createTime);
        String updateTimeString = String.valueOf(updateTime);

        Map map = new HashMap();
        map.put("fileName", fileName);
        map.put("fileType", fileType); // 不需要处理
        map.put("remindTime", remindTime); // 不需要处理
        map.put("textContent", textContent); // 不需要处理
        map.put("fileSize", fileSize); // 不需要处理
        // A 13-digit value is taken as milliseconds and sent as whole seconds in an Integer, e.g.
        // 1234567890123 becomes 1234567890; a value with any other digit count stays a Long, which
        // readFromMap does not accept and reads as 0. A record rebuilt from this map therefore
        // holds seconds, not milliseconds.
        if (!TextUtils.isEmpty(createTimeString) && createTimeString.length() == 13) { // 判断long类型是否是13位
            map.put("createTime", (int) (createTime / 1000L));
        } else {
            map.put("createTime", createTime);
        }
        map.put("fileStatus", fileStatus); // 不需要处理
        // readFromMap restores fileStatus from this key, not from "fileStatus".
        map.put("dictationStatus", fileStatus);
        map.put("timeLen", this.timeLen); // 不需要处理
        map.put("format", format); // 不需要处理
        // Sent as text; readFromMap parses it back in base 10.
        map.put("menuId", String.valueOf(menuId)); // 不需要处理
        if (!TextUtils.isEmpty(updateTimeString) && updateTimeString.length() == 13) { // 判断long类型是否是13位
            map.put("updateTime", (int) (updateTime / 1000L));
        } else {
            map.put("updateTime", updateTime);
        }
        map.put("sampleRate", sampleRate); // 不需要处理
        // Falls back to the local id as text when fileId is null, e.g. recordLID 7 gives "7", and
        // readFromMap then stores "7" as the fileId.
        map.put("fileId", (fileId != null ? fileId : String.valueOf(recordLID)));
        map.put("audioPath", audioPath); // 不需要处理
        map.put("audioRemoteUrl", audioPath);
        // Both keys are always sent as empty strings, whatever the record holds.
        map.put("encodingPath", ""); // 不需要处理
        map.put("mp3FileSize", ""); // 不需要处理
        map.put("source", source); // 不需要处理
        // "status" below repeats this value; readFromMap reads only "uploadStatus".
        map.put("uploadStatus", uploadState);

        // readFromMap reads this key back into filePath.
        map.put("audioLocalUrl", filePath);
        map.put("finish", finish);
        map.put("url", url);
        map.put("progress", progress);
        map.put("status", uploadState);
        map.put("recordLID", recordLID);
        map.put("uploadProgress", uploadProgress);
        map.put("localFileId", localFileId);
        map.put("serverFileId", serverFileId);

        // Sent inverted; readFromMap negates it back into isLoad2Net.
        map.put("isFromLocal", !isLoad2Net);
        // The key spelling differs from the field name; readFromMap reads it under this same key.
        map.put("isLoadWav2Net", isWavLoad2Net);
        // 本地音频路径存在时视为已下载完成
        map.put("downloadStatus", TextUtils.isEmpty(filePath) ? downloadStatus : DownloadState.finish.ordinal());
        // The entity object goes in as is, not serialized; readFromMap takes it back only when the
        // value is still a ParagraphListEntity.
        map.put("content", content);
        map.put("contentJson", contentJson);
        map.put("contentText", contentText);
        // saveConfigStatus and fileStatusQry are sent but not restored by readFromMap.
        map.put("saveConfigStatus", saveConfigStatus); // 不需要处理
        map.put("fileStatusQry", fileStatusQry); // 不需要处理
        return map;
    }

    /**
     * Field initializers run first, so keys readFromMap never reads (remindTime, userInfoID,
     * source, summary and others) keep their defaults. Keys it does read but finds missing or
     * wrongly typed get readFromMap's fallback, e.g. null for audioPath, finish and url even
     * though they start as "". A null map leaves every initializer in place.
     */
    public TbRecordInfo(HashMap map) {
        readFromMap(map);
    }

    /**
     * Each value is taken only when its boxed type passes the instanceof check; otherwise the
     * field gets the fallback written next to it. Numbers must be Integer, and uploadProgress must
     * be Double, so a Long under, say, "fileSize" gives 0.
     */
    private void readFromMap(HashMap map) {
        if (null == map) {
            return;
        }
        fileName = (map.get("fileName") instanceof String ? (String) map.get("fileName") : null);
        fileType = (map.get("fileType") instanceof Integer ? (int) map.get("fileType") : FILE_TYPE_RECORD);
        textContent = (map.get("textContent") instanceof String ? (String) map.get("textContent") : null);
        // An Integer is widened into the long field, so only values within int range can arrive
        // here.
        fileSize = (map.get("fileSize") instanceof Integer ? (int) map.get("fileSize") : 0);
        // No conversion back to milliseconds: a value sent in seconds by conversionToFlutterMap
        // stays in seconds.
        createTime = (map.get("createTime") instanceof Integer ? (int) map.get("createTime") : 0);
        timeLen = (map.get("timeLen") instanceof Integer ? (int) map.get("timeLen") : 0);
        format = (map.get("format") instanceof String ? (String) map.get("format") : null);
        updateTime = (map.get("updateTime") instanceof Integer ? (int) map.get("updateTime") : 0);
        sampleRate = (map.get("sampleRate") instanceof Integer ? (int) map.get("sampleRate") : 0);
        // Unlike conversionToFlutterMap, a missing fileId gives null and does not fall back to
        // recordLID.
        fileId = (map.get("fileId") instanceof String ? (String) map.get("fileId") : null);
        // The remote URL is read from "audioRemoteUrl", which conversionToFlutterMap writes
        // alongside "audioPath".
        audioPath = (map.get("audioRemoteUrl") instanceof String ? (String) map.get("audioRemoteUrl") : null);
        filePath = (map.get("audioLocalUrl") instanceof String ? (String) map.get("audioLocalUrl") : null);
        finish = (map.get("finish") instanceof String ? (String) map.get("finish") : null);
        url = (map.get("url") instanceof String ? (String) map.get("url") : null);
        progress = (map.get("progress") instanceof Integer ? (int) map.get("progress") : 0);
        // The flag comes in inverted and is negated back: isFromLocal false gives isLoad2Net true.
        // A missing or non-Boolean value also gives true.
        isLoad2Net = (map.get("isFromLocal") instanceof Boolean ? !(boolean) map.get("isFromLocal") : true);
        isWavLoad2Net = (map.get("isLoadWav2Net") instanceof Boolean ? (boolean) map.get("isLoadWav2Net") : false);
        // The fallback 2 matches the field's initial value.
        uploadState = (map.get("uploadStatus") instanceof Integer ? (int) map.get("uploadStatus") : 2);
        recordLID = (map.get("recordLID") instanceof Integer ? (int) map.get("recordLID") : 0);
        uploadProgress = (map.get("uploadProgress") instanceof Double ? (double) map.get("uploadProgress") : 0.0);
        downloadStatus = (map.get("downloadStatus") instanceof Integer ? (int) map.get("downloadStatus") : 0);
        // Status is read from "dictationStatus" (written alongside "fileStatus") and defaults to
        // the ready state's ordinal.
        fileStatus = (map.get("dictationStatus") instanceof Integer ? (int) map.get("dictationStatus") : TaskState.ready.ordinal());
        content = (map.get("content") instanceof ParagraphListEntity ? (ParagraphListEntity) map.get("content") : null);
        contentJson = (map.get("contentJson") instanceof String ? (String) map.get("contentJson") : null);
        contentText = (map.get("contentText") instanceof String ? (String) map.get("contentText") : null);
        // Only a String is parsed, e.g. "12" gives 12. An empty string, a non-numeric string such
        // as "abc" that makes parseInt throw, or a non-String value such as an Integer all give 0.
        if (map.get("menuId") instanceof String) {
            try {
                menuId = TextUtils.isEmpty((String) map.get("menuId")) ? 0 : Integer.parseInt((String) map.get("menuId"), 10);
            } catch (Exception e) {
                menuId = 0;
            }
        } else {
            menuId = 0;
        }
    }

    /**
     * Android rebuilds records through this creator, which delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<TbRecordInfo> CREATOR = new Parcelable.Creator<TbRecordInfo>() {
        @Override
        public TbRecordInfo createFromParcel(Parcel in) {
            return new TbRecordInfo(in);
        }

        @Override
        public TbRecordInfo[] newArray(int size) {
            return new TbRecordInfo[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them, so any added field must sit at
     * the same position in both. Fields that are not carried (content, contentJson, url, finish,
     * downloadStatus, txtPath, wordPath, playTempFilePath, saveConfigStatus and others) keep their
     * initializers.
     */
    public TbRecordInfo(Parcel in) {
        this.recordLID = in.readInt();
        this.fileId = in.readString();
        this.userInfoID = in.readString();
        this.fileName = in.readString();
        this.fileType = in.readInt();
        this.remindTime = in.readLong();
        this.textContent = in.readString();
        this.timeLen = in.readLong();
        this.audioPath = in.readString();
        this.fileStatus = in.readInt();
        this.lastOpenTime = in.readLong();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.filePath = in.readString();
        this.pcmFilePath = in.readString();

        this.recognizeResultForHighLight = in.readString();
        this.recognizeResultForFirst = in.readString();
        this.text = in.readString();

        this.source = in.readInt();
        this.format = in.readString();
        this.sampleRate = in.readInt();
        this.fileSize = in.readLong();

        this.isTopTime = in.readLong();
        this.recognizeResult = in.readString();
        // Booleans travel as one byte each, 1 or 0; any nonzero byte reads as true.
        this.isLoad2Net = in.readByte() != 0;
        this.isWavLoad2Net = in.readByte() != 0;
        this.isTopInList = in.readByte() != 0;

        this.delFlag = in.readInt();
        this.isRecognizeAll = in.readByte() != 0;
        this.progress = in.readInt();
        this.summary = in.readString();
        this.menuId = in.readInt();
        this.menuName = in.readString();
        this.uploadState = in.readInt();
        this.keywords = in.readString();
        this.fileStatusQry = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(recordLID);
        parcel.writeString(fileId);
        parcel.writeString(userInfoID);
        parcel.writeString(fileName);
        parcel.writeInt(fileType);
        parcel.writeLong(remindTime);
        parcel.writeString(textContent);
        parcel.writeLong(timeLen);
        parcel.writeString(audioPath);
        parcel.writeInt(fileStatus);
        parcel.writeLong(lastOpenTime);
        parcel.writeLong(createTime);
        parcel.writeLong(updateTime);
        parcel.writeString(filePath);
        parcel.writeString(pcmFilePath);

        parcel.writeString(recognizeResultForHighLight);
        parcel.writeString(recognizeResultForFirst);
        parcel.writeString(text);

        parcel.writeInt(source);
        parcel.writeString(format);
        parcel.writeInt(sampleRate);
        parcel.writeLong(fileSize);

        parcel.writeLong(isTopTime);
        parcel.writeString(recognizeResult);
        parcel.writeByte((byte) (isLoad2Net ? 1 : 0));
        parcel.writeByte((byte) (isWavLoad2Net ? 1 : 0));
        parcel.writeByte((byte) (isTopInList ? 1 : 0));
        parcel.writeInt(delFlag);
        parcel.writeByte((byte) (isRecognizeAll ? 1 : 0));

        parcel.writeInt(progress);
        parcel.writeString(summary);
        parcel.writeInt(menuId);
        parcel.writeString(menuName);
        parcel.writeInt(uploadState);
        parcel.writeString(keywords);
        parcel.writeInt(fileStatusQry);
    }

    /**
     * 构造函数
     */
    public TbRecordInfo() {
    }

    /**
     * Two different instances of this exact class are equal when both have a non-empty fileId and
     * the fileIds match. Otherwise, they are equal when both recordLIDs are nonzero and match. In
     * every other case they are unequal, so two unsaved records with no fileId never match.
     * Example: fileId "a" against an empty fileId, both with recordLID 5, skips the fileId branch
     * and is equal by recordLID.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TbRecordInfo that = (TbRecordInfo) o;
        if (!TextUtils.isEmpty(this.fileId) && !TextUtils.isEmpty(that.fileId)) {
            return this.fileId.equals(that.fileId);
        } else if (recordLID != 0 && that.recordLID != 0) {
            return recordLID == that.recordLID;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // equals may match on fileId or on recordLID, so neither can feed the hash.
        return 0;
    }

    /**
     * Both BaseFile methods return 0 for every record.
     */
    @Override
    public long getStartTime() {
        return 0;
    }

    @Override
    public long getMoveUpTime() {
        return 0;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Narrows the long duration to int; values beyond int range wrap around.
     */
    public int getTimeLen() {
        return (int) timeLen;
    }

    /**
     * 文件大小 M
     */
    public String getFileSizeStr() {
        // Integer division to whole KB happens before the division by 1024.0, e.g. 1572864 bytes
        // gives 1536 and then "1.50M", while 1000 bytes gives 0 and "0.00M". DecimalFormat uses
        // the default locale, so the decimal separator can differ.
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(fileSize / 1024 / 1024.0) + "M";
    }

    /**
     * 音频文件的基本信息
     */
    public class AudioBaseInfo {
        /**
         * 文件名称
         */
        public String fileName;

        /**
         * 文件类型
         */
        public int fileType;

        /**
         * 音频文件格式
         */
        public String format;

        /**
         * 音频文件来源
         */
        public int source;

        /**
         * 音频文件大小,单位Byte
         */
        public int fileSize;

        /**
         * 客户端文件Id，与recordLID一致
         */
        public String vhFileId;

        /**
         * 录音文件播放时长
         */
        public int timeLen;


    }

    /**
     * 创建音频文件的基本信息
     */
    public AudioBaseInfo createAudioBaseInfo() {
        // AudioBaseInfo is an inner class, so each instance keeps a reference to this record.
        // source is always 2, whatever this.source holds; vhFileId is recordLID as text ("0"
        // before the row is saved); fileSize and timeLen are narrowed to int.
        AudioBaseInfo audioBaseInfo = new AudioBaseInfo();
        audioBaseInfo.fileName = this.fileName;
        audioBaseInfo.fileType = this.fileType;
        audioBaseInfo.format = this.format;
        audioBaseInfo.source = 2;
        audioBaseInfo.fileSize = (int) this.fileSize;
        audioBaseInfo.vhFileId = String.valueOf(this.recordLID);
        audioBaseInfo.timeLen = (int) this.timeLen;
        return audioBaseInfo;
    }

}
