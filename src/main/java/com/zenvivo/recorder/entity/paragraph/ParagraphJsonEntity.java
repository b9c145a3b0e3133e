/*
 * Saves and loads one record per file: a contentJson string, its contentText, an updateTime long
 * and two ints named separation and spkNumber. The Companion singleton serializes the record with
 * Gson and hands the text to FileUtils.saveContent under the caller's fileId, and readFromFile
 * reverses this through FileUtils.readContent and Gson.fromJson. Gson writes contentJson as an
 * ordinary string field, so any JSON it holds is stored escaped inside the outer object.
 */
package com.zenvivo.recorder.entity.paragraph;

import com.google.gson.Gson;
import com.zenvivo.recorder.util.FileUtils;

public final class ParagraphJsonEntity {

    private String contentJson;
    private String contentText;
    private int separation;
    private int spkNumber;
    private long updateTime;

    /**
     * The parameter order (contentJson, contentText, updateTime, separation, spkNumber) differs
     * from the field order, and saveToFile passes its arguments in this constructor order.
     */
    public ParagraphJsonEntity(String contentJson, String contentText, long updateTime, int separation, int spkNumber) {
        this.contentJson = contentJson;
        this.updateTime = updateTime;
        this.contentText = contentText;
        this.separation = separation;
        this.spkNumber = spkNumber;
    }

    public final String getContentJson() {
        return this.contentJson;
    }

    public final String getContentText() {
        return this.contentText;
    }

    public final int getSeparation() {
        return this.separation;
    }

    public final int getSpkNumber() {
        return this.spkNumber;
    }

    public final long getUpdateTime() {
        return this.updateTime;
    }

    public final void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }

    public final void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public final void setSeparation(int separation) {
        this.separation = separation;
    }

    public final void setSpkNumber(int spkNumber) {
        this.spkNumber = spkNumber;
    }

    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


    public static final class Companion {
        private Companion() {
        }

        // Returns null when nothing has been stored for the file
        public final ParagraphJsonEntity readFromFile(String fileId) {
            String content = FileUtils.readContent(fileId);
            if (content != null) {
                // Gson fills the fields by name from the stored text, using a new Gson instance on
                // each call; malformed stored content makes fromJson throw rather than return
                // null.
                return new Gson().fromJson(content, ParagraphJsonEntity.class);
            }
            return null;
        }

        public final void saveToFile(String fileId, String contentJson, String contentText, long updateTime, int separation, int spkNumber) {
            // Writes under the bare fileId, while ParagraphSpkPeopleStateEntity appends a suffix,
            // so the two records for one file use different keys.
            FileUtils.saveContent(fileId, new Gson().toJson(new ParagraphJsonEntity(contentJson, contentText, updateTime, separation, spkNumber)));
        }
    }

    /**
     * The private constructor keeps this the only Companion instance, and callers reach the load
     * and save helpers through it.
     */
    public static final Companion Companion = new Companion();
}
