/*
 * Mutable holder for one sentence in the shorthand model, with sentenceBgTime and sentenceEdTime
 * ints, a long sentenceUUID, its text and a data list of ShorthandWord objects. Compared with
 * SentenceEntity it has no showBackground flag and uses a long UUID, and the data list is stored
 * and returned by reference.
 */
package com.zenvivo.recorder.entity.shorthand;

import java.util.List;

public class ShorthandSentence {
    private List<ShorthandWord> data;
    private int sentenceBgTime;
    private int sentenceEdTime;
    private long sentenceUUID;
    private String text;

    public List<ShorthandWord> getData() {
        return this.data;
    }

    public int getSentenceBgTime() {
        return this.sentenceBgTime;
    }

    public int getSentenceEdTime() {
        return this.sentenceEdTime;
    }

    public long getSentenceUUID() {
        return this.sentenceUUID;
    }

    public String getText() {
        return this.text;
    }

    public void setData(List<ShorthandWord> data) {
        this.data = data;
    }

    public void setSentenceBgTime(int sentenceBgTime) {
        this.sentenceBgTime = sentenceBgTime;
    }

    public void setSentenceEdTime(int sentenceEdTime) {
        this.sentenceEdTime = sentenceEdTime;
    }

    public void setSentenceUUID(long sentenceUUID) {
        this.sentenceUUID = sentenceUUID;
    }

    public void setText(String text) {
        this.text = text;
    }
}
