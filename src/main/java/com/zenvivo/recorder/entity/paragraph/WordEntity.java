/*
 * Mutable holder for the innermost level of the paragraph nesting, one object per entry in a
 * SentenceEntity's words list. It keeps three ints, bg, ed and modal, and seven strings: emotion,
 * lang, pinyin, sex, spk, text and type. It has the same ten fields as ShorthandWord, but here the
 * class and every accessor are final.
 */
package com.zenvivo.recorder.entity.paragraph;

public final class WordEntity {
    /**
     * The int fields default to 0 and the string fields to null until their setters run.
     */
    private int bg;
    private int ed;
    private String emotion;
    private String lang;
    private int modal;
    private String pinyin;
    private String sex;
    private String spk;
    private String text;
    private String type;

    public final int getBg() {
        return this.bg;
    }

    public final int getEd() {
        return this.ed;
    }

    public final String getEmotion() {
        return this.emotion;
    }

    public final String getLang() {
        return this.lang;
    }

    public final int getModal() {
        return this.modal;
    }

    public final String getPinyin() {
        return this.pinyin;
    }

    public final String getSex() {
        return this.sex;
    }

    public final String getSpk() {
        return this.spk;
    }

    public final String getText() {
        return this.text;
    }

    public final String getType() {
        return this.type;
    }

    public final void setBg(int bg) {
        this.bg = bg;
    }

    public final void setEd(int ed) {
        this.ed = ed;
    }

    public final void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public final void setLang(String lang) {
        this.lang = lang;
    }

    public final void setModal(int modal) {
        this.modal = modal;
    }

    public final void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public final void setSex(String sex) {
        this.sex = sex;
    }

    public final void setSpk(String spk) {
        this.spk = spk;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
