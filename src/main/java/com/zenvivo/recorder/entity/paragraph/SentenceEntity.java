/*
 * Mutable holder for one sentence within a ParagraphEntity: sentenceBgTime and sentenceEdTime
 * ints, its text, a uuid string, a showBackground flag and its list of WordEntity objects. The
 * getters and setters read and write the fields directly without checks, and the words list is
 * kept as the reference passed to setWords.
 */
package com.zenvivo.recorder.entity.paragraph;

import java.util.List;

public final class SentenceEntity {
    private int sentenceBgTime;
    private int sentenceEdTime;
    /**
     * Defaults to false until setShowBackground is called; its getter is named getShowBackground,
     * not isShowBackground.
     */
    private boolean showBackground;
    private String text;
    private String uuid;
    private List<WordEntity> words;

    public final int getSentenceBgTime() {
        return this.sentenceBgTime;
    }

    public final int getSentenceEdTime() {
        return this.sentenceEdTime;
    }

    public final boolean getShowBackground() {
        return this.showBackground;
    }

    public final String getText() {
        return this.text;
    }

    public final String getUuid() {
        return this.uuid;
    }

    public final List<WordEntity> getWords() {
        return this.words;
    }

    public final void setSentenceBgTime(int sentenceBgTime) {
        this.sentenceBgTime = sentenceBgTime;
    }

    public final void setSentenceEdTime(int sentenceEdTime) {
        this.sentenceEdTime = sentenceEdTime;
    }

    public final void setShowBackground(boolean showBackground) {
        this.showBackground = showBackground;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public final void setWords(List<WordEntity> words) {
        this.words = words;
    }
}
