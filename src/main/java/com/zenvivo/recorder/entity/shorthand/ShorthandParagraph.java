/*
 * Mutable holder for a paragraph in the shorthand model: sectionBgTime and sectionEdTime ints, a
 * long sectionUUID, spkName, text and a data list of ShorthandSentence objects. It parallels
 * ParagraphEntity, but it identifies the paragraph with a long instead of a String uuid and adds
 * spkName. The class and its accessors are not final, so subclasses may override them.
 */
package com.zenvivo.recorder.entity.shorthand;

import java.util.List;

public class ShorthandParagraph {
    /**
     * Named data rather than sentences; kept by reference and null until setData is called.
     */
    private List<ShorthandSentence> data;
    private int sectionBgTime;
    private int sectionEdTime;
    private long sectionUUID;
    private String spkName;
    private String text;

    public List<ShorthandSentence> getData() {
        return this.data;
    }

    public int getSectionBgTime() {
        return this.sectionBgTime;
    }

    public int getSectionEdTime() {
        return this.sectionEdTime;
    }

    public long getSectionUUID() {
        return this.sectionUUID;
    }

    public String getSpkName() {
        return this.spkName;
    }

    public String getText() {
        return this.text;
    }

    public void setData(List<ShorthandSentence> data) {
        this.data = data;
    }

    public void setSectionBgTime(int sectionBgTime) {
        this.sectionBgTime = sectionBgTime;
    }

    public void setSectionEdTime(int sectionEdTime) {
        this.sectionEdTime = sectionEdTime;
    }

    public void setSectionUUID(long sectionUUID) {
        this.sectionUUID = sectionUUID;
    }

    public void setSpkName(String spkName) {
        this.spkName = spkName;
    }

    public void setText(String text) {
        this.text = text;
    }
}
