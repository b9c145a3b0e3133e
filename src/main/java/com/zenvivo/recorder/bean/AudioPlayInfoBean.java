/*
 * Carries the properties of one audio file record, such as paths, text, ids, timestamps, size,
 * format and several status values. They are private fields with plain getters and setters that
 * store and return values as given. The one derived value is getFileSizeStr, which turns the byte
 * count in fileSize into a megabyte string with two decimals. No method reads or changes more than
 * one field.
 */
package com.zenvivo.recorder.bean;

import java.text.DecimalFormat;

public class AudioPlayInfoBean {

    /**
     * vhFileId is a String while fileId is a long, and the two are stored independently.
     */
    private String vhFileId;
    private int progress;
    private String remain;
    private int waiting;
    private String finish;
    private String audioPath;
    private String encodingPath;
    private String textContent;
    private long fileId;
    private long createTime;
    private long updateTime;
    private String fileName;
    /**
     * Read by getFileSizeStr as a count of bytes; the other size field, mp3FileSize, is a String
     * and is not used there.
     */
    private long fileSize;
    private String fileType;
    private String source;
    private String format;
    private int sampleRate;
    private String remindTime;
    private String menuId;
    private String orderNumber;
    private String url;
    /**
     * timeLen and sampleRate are ints stored as received, and no unit conversion happens in this
     * class.
     */
    private int timeLen;
    private String userId;
    /**
     * Kept as text, separate from fileSize; setting one does not change the other.
     */
    private String mp3FileSize;
    private String stampEnable;
    private String separationEnable;
    private String toneEnable;
    /**
     * fileStatus is an int, while saveConfigStatus and uploadServerStatus are Strings; the bean
     * converts none of them.
     */
    private int fileStatus;
    private String saveConfigStatus;
    private String uploadServerStatus;

    public String getVhFileId() {
        return vhFileId;
    }

    public int getProgress() {
        return progress;
    }

    public String getRemain() {
        return remain;
    }

    public int getWaiting() {
        return waiting;
    }

    public String getFinish() {
        return finish;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public String getEncodingPath() {
        return encodingPath;
    }

    public String getTextContent() {
        return textContent;
    }

    public long getFileId() {
        return fileId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }
    /**
     * Integer division by 1024L runs first and drops any remainder below one KiB; the result is
     * then divided by 1024.0 as a double. Example: fileSize 1572864 gives 1536, then 1.5,
     * formatted as "1.50M"; fileSize 1000 gives 0 and "0.00M". The pattern always prints two
     * decimal places and at least one integer digit, using DecimalFormat's default half-even
     * rounding and the default locale's decimal separator.
     */
    public String getFileSizeStr() {
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");//格式化小数
        double fileSizeCur = fileSize / 1024L / 1024.0;
        return decimalFormat.format(fileSizeCur) + "M";//返回的是String类型的
    }

    public String getFileType() {
        return fileType;
    }

    public String getSource() {
        return source;
    }

    public String getFormat() {
        return format;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getUrl() {
        return url;
    }

    public int getTimeLen() {
        return timeLen;
    }

    public String getUserId() {
        return userId;
    }

    public String getMp3FileSize() {
        return mp3FileSize;
    }

    public String getStampEnable() {
        return stampEnable;
    }

    public String getSeparationEnable() {
        return separationEnable;
    }

    public String getToneEnable() {
        return toneEnable;
    }

    public int getFileStatus() {
        return fileStatus;
    }

    public String getSaveConfigStatus() {
        return saveConfigStatus;
    }

    public String getUploadServerStatus() {
        return uploadServerStatus;
    }

    /**
     * Setters assign without validation, so null strings and negative numbers are kept as they are
     * and returned by the getters.
     */
    public void setVhFileId(String vhFileId) {
        this.vhFileId = vhFileId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public void setWaiting(int waiting) {
        this.waiting = waiting;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setEncodingPath(String encodingPath) {
        this.encodingPath = encodingPath;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMp3FileSize(String mp3FileSize) {
        this.mp3FileSize = mp3FileSize;
    }

    public void setStampEnable(String stampEnable) {
        this.stampEnable = stampEnable;
    }

    public void setSeparationEnable(String separationEnable) {
        this.separationEnable = separationEnable;
    }

    public void setToneEnable(String toneEnable) {
        this.toneEnable = toneEnable;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public void setSaveConfigStatus(String saveConfigStatus) {
        this.saveConfigStatus = saveConfigStatus;
    }

    public void setUploadServerStatus(String uploadServerStatus) {
        this.uploadServerStatus = uploadServerStatus;
    }



}
