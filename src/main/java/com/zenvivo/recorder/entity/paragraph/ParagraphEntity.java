/*
 * Mutable holder for one paragraph: its sectionBgTime and sectionEdTime ints, its text, a uuid
 * string and the list of SentenceEntity objects nested under it. The getters and setters read and
 * write the fields directly, with no checks on the times and no copy of the list.
 */
package com.zenvivo.recorder.entity.paragraph;

import java.util.List;

public final class ParagraphEntity {
    private int sectionBgTime;
    private int sectionEdTime;
    /**
     * Kept by reference, so changes a caller makes to the list passed to setSentences show through
     * getSentences; null until setSentences is called.
     */
    private List<SentenceEntity> sentences;
    private String text;
    private String uuid;

    public final int getSectionBgTime() {
        return sectionBgTime;
    }

    public final int getSectionEdTime() {
        return sectionEdTime;
    }

    public final List<SentenceEntity> getSentences() {
        return sentences;
    }

    public final String getText() {
        return text;
    }

    public final String getUuid() {
        return uuid;
    }

    public final void setSectionBgTime(int sectionBgTime) {
        this.sectionBgTime = sectionBgTime;
    }

    public final void setSectionEdTime(int sectionEdTime) {
        this.sectionEdTime = sectionEdTime;
    }

    public final void setSentences(List<SentenceEntity> sentences) {
        this.sentences = sentences;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
