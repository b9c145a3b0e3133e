/*
 * One recognized text segment with text, pinyin, a modal value and begin and end positions bg and
 * ed, all exposed through plain getters and setters.
 */
package com.zenvivo.recorder.entity;

public class RecognizeData {


    /**
     * modal : 15
     * text : 可知就在看
     * pinyin : kzjzzk
     * bg : 1643
     * ed : 3140
     */

    private int modal;
    private String text;
    private String pinyin;
    /**
     * bg and ed are ints, like the sample values in the comment above; RecognizeRootData holds a
     * list of these segments.
     */
    private int bg;
    private int ed;

    public int getBg() {
        return bg;
    }

    public int getEd() {
        return ed;
    }

    public int getModal() {
        return modal;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getText() {
        return text;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public void setEd(int ed) {
        this.ed = ed;
    }

    public void setModal(int modal) {
        this.modal = modal;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setText(String text) {
        this.text = text;
    }

}
