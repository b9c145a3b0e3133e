/*
 * Mutable holder for one word in the shorthand model, with the same ten fields as WordEntity: the
 * ints bg, ed and modal and the strings emotion, lang, pinyin, sex, spk, text and type. Its
 * getters and setters are plain, non-final field accesses with no validation.
 */
package com.zenvivo.recorder.entity.shorthand;

public class ShorthandWord {
    /**
     * The ints default to 0 and the strings to null until a setter runs.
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

    public int getBg() {
        return this.bg;
    }

    public int getEd() {
        return this.ed;
    }

    public String getEmotion() {
        return this.emotion;
    }

    public String getLang() {
        return this.lang;
    }

    public int getModal() {
        return this.modal;
    }

    public String getPinyin() {
        return this.pinyin;
    }

    public String getSex() {
        return this.sex;
    }

    public String getSpk() {
        return this.spk;
    }

    public String getText() {
        return this.text;
    }

    public String getType() {
        return this.type;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public void setEd(int ed) {
        this.ed = ed;
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setModal(int modal) {
        this.modal = modal;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSpk(String spk) {
        this.spk = spk;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }
}
