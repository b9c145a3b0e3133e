/*
 * One recognized text segment with speaker, type, emotion, gender, language and pinyin details,
 * timed by bg and ed.
 */
package com.zenvivo.recorder.entity;

public class HighText {
    /**
     * modal : 15
     * text : 可知就在看
     * pinyin : kzjzzk
     * bg : 1643
     * ed : 3140
     */
    public String spk;
    public String type;
    public String emotion;
    public String sex;
    public String gender;
    public String lang;

    public String text;
    public String pinyin;
    public int bg;
    public int ed;
    public int modal;
}
