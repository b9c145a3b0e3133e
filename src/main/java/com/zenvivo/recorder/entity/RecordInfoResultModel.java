/*
 * Wraps a list of RecordInfo entries, each pairing an int fileId with a string vhFileId.
 * RecordInfo is a non-static inner class, so creating one directly needs an outer instance.
 */
package com.zenvivo.recorder.entity;

import java.util.List;

/**
 * 文本录音包含的录音文件Id
 */
public class RecordInfoResultModel {
    public List<RecordInfo> records;

    public class RecordInfo {
        private int fileId;
        private String vhFileId;

        public int getFileId() {
            return fileId;
        }

        public String getVhFileId() {
            return vhFileId;
        }

        public void setFileId(int fileId) {
            this.fileId = fileId;
        }

        public void setVhFileId(String vhFileId) {
            this.vhFileId = vhFileId;
        }
    }


}
