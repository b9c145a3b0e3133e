/*
 * Models a transcript result as a three-level tree. The top object holds text, keywords, abstracts
 * and status values, plus a list of AsrResultBean sections. Each section holds a list of Data
 * entries, and each Data holds a list of TimeStampData entries, with begin and end times at every
 * level. Beyond plain getters and setters, setAsrResultText edits one section's text in place.
 * AsrResultBean.getHighlightedText builds a SpannableString that marks every non-overlapping,
 * case-insensitive match of a search string in red.
 */
package com.zenvivo.recorder.bean;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.zenvivo.recorder.util.StringUtil;

import java.util.List;

public class AudioTextBean {

    private String keywords;
    /**
     * version and updateTime are plain numbers, and no setter here changes either one as a side
     * effect.
     */
    private int version;
    private int translationStatus;
    private String text;
    private int keywordStatus;
    private String translateTypeId;
    private int showTranslationText;
    private String spk;
    private int modelCode;
    private int modelType;
    private long updateTime;
    private String abstracts;
    private int templateId;
    private int separation;
    private int spkNumber;
    /**
     * asrResult, a String, and asrResultBean, a list, are stored separately; setting one does not
     * update the other.
     */
    private String asrResult;

    /**
     * Holds the sections edited by setAsrResultText and read through getAsrResultBean; it is null
     * unless set.
     */
    private List<AsrResultBean> asrResultBean;
    private boolean canGenerateAbs;

    public String getAbstracts() {
        return abstracts;
    }

    public String getAsrResult() {
        return asrResult;
    }

    public List<AsrResultBean> getAsrResultBean() {
        return asrResultBean;
    }

    public int getKeywordStatus() {
        return keywordStatus;
    }

    public String getKeywords() {
        return keywords;
    }

    public int getModelCode() {
        return modelCode;
    }

    public int getModelType() {
        return modelType;
    }

    public int getSeparation() {
        return separation;
    }

    public int getShowTranslationText() {
        return showTranslationText;
    }

    public String getSpk() {
        return spk;
    }

    public int getSpkNumber() {
        return spkNumber;
    }

    public int getTemplateId() {
        return templateId;
    }

    public String getText() {
        return text;
    }

    public String getTranslateTypeId() {
        return translateTypeId;
    }

    public int getTranslationStatus() {
        return translationStatus;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getVersion() {
        return version;
    }

    public boolean isCanGenerateAbs() {
        return canGenerateAbs;
    }

    public void setAbstracts(String abstracts) {
        this.abstracts = abstracts;
    }

    public void setAsrResult(String asrResult) {
        this.asrResult = asrResult;
    }

    public void setAsrResultBean(List<AsrResultBean> asrResultBean) {
        this.asrResultBean = asrResultBean;
    }

    /**
     * asrResultBean must be non-null and position must lie between 0 and size minus 1, otherwise
     * get throws. The text is changed on the section object itself, and set then puts that same
     * object back at the same position.
     */
    public void setAsrResultText(int position, String text) {
        AsrResultBean section = asrResultBean.get(position);
        section.setText(text);
        this.asrResultBean.set(position, section);
    }

    public void setCanGenerateAbs(boolean canGenerateAbs) {
        this.canGenerateAbs = canGenerateAbs;
    }

    public void setKeywordStatus(int keywordStatus) {
        this.keywordStatus = keywordStatus;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setModelCode(int modelCode) {
        this.modelCode = modelCode;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setSeparation(int separation) {
        this.separation = separation;
    }

    public void setShowTranslationText(int showTranslationText) {
        this.showTranslationText = showTranslationText;
    }

    public void setSpk(String spk) {
        this.spk = spk;
    }

    public void setSpkNumber(int spkNumber) {
        this.spkNumber = spkNumber;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTranslateTypeId(String translateTypeId) {
        this.translateTypeId = translateTypeId;
    }

    public void setTranslationStatus(int translationStatus) {
        this.translationStatus = translationStatus;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersion(int version) {
        this.version = version;
    }


    /**
     * One section, with begin and end times, a speaker name, its text and translation, a UUID and
     * its own list of Data entries.
     */
    public static class AsrResultBean {
        private String translateText;
        /**
         * sectionBgTime and sectionEdTime are ints while sectionUUID is a long; the bean does not
         * check that the end comes after the begin.
         */
        private int sectionEdTime;
        private String spkName;
        private int sectionBgTime;
        private long sectionUUID;
        private String text;
        private List<Data> data;

        public List<Data> getData() {
            return data;
        }

        /**
         * text must be non-null. Both strings are lowercased for matching, and the SpannableString
         * holds the lowered text, so the span offsets line up with it. Example: text "Hello hello"
         * with content "HELLO" marks 0 to 5, resumes at 5, marks 6 to 11, then indexOf gives -1.
         * When StringUtil.isNotEmpty(content) is false, the lowered text comes back with no spans.
         */
        public SpannableString getHighlightedText(String content) {
            SpannableString spannableString = new SpannableString(text.toLowerCase());

            if (StringUtil.isNotEmpty(content)) {
                int start = text.toLowerCase().indexOf(content.toLowerCase());

                while (start != -1) {
                    // end is one past the last matched character, and SPAN_EXCLUSIVE_EXCLUSIVE
                    // keeps text inserted later at either edge out of the red span.
                    int end = start + content.length();

                    // Set the ForegroundColorSpan to change the text color
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // content is non-empty here, so end is past start and each pass moves forward
                    // until indexOf returns -1. Resuming at end skips overlaps: "aaa" with content
                    // "aa" marks only 0 to 2.
                    start = text.toLowerCase().indexOf(content.toLowerCase(), end);
                }
            }

            return spannableString;
        }

        public int getSectionBgTime() {
            return sectionBgTime;
        }

        public int getSectionEdTime() {
            return sectionEdTime;
        }

        public long getSectionUUID() {
            return sectionUUID;
        }

        public String getSpkName() {
            return spkName;
        }

        public String getText() {
            return text;
        }

        public String getTranslateText() {
            return translateText;
        }

        /**
         * Setters in the nested classes assign the given reference directly, so a list passed in
         * stays shared with the caller.
         */
        public void setData(List<Data> data) {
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

        public void setTranslateText(String translateText) {
            this.translateText = translateText;
        }
    }

    /**
     * One entry of a section's data list, with sentence begin and end times, a UUID, a speaker
     * name, text and its own list of TimeStampData.
     */
    public static class Data {
        private int sentenceEdTime;
        private long sentenceUUID;
        private int sentenceBgTime;
        private String text;
        private String spkName;
        /**
         * getData returns this list as stored, which is null unless setData was called.
         */
        private List<TimeStampData> data;


        public List<TimeStampData> getData() {
            return data;
        }

        public int getSentenceBgTime() {
            return sentenceBgTime;
        }

        public int getSentenceEdTime() {
            return sentenceEdTime;
        }

        public long getSentenceUUID() {
            return sentenceUUID;
        }

        public String getSpkName() {
            return spkName;
        }

        public String getText() {
            return text;
        }

        public void setData(List<TimeStampData> data) {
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

        public void setSpkName(String spkName) {
            this.spkName = spkName;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Innermost entry, with bg and ed ints plus text and attribute strings; it holds no list, so
     * the tree ends here.
     */
    public static class TimeStampData {
        private String type;
        private String lang;
        private String text;
        private String pinyin;
        private int modal;
        private int ed;
        private String sex;
        private String spk;
        private String emotion;
        private String gender;
        private int bg;

        public int getBg() {
            return bg;
        }

        public int getEd() {
            return ed;
        }

        public String getEmotion() {
            return emotion;
        }

        public String getGender() {
            return gender;
        }

        public String getLang() {
            return lang;
        }

        public int getModal() {
            return modal;
        }

        public String getPinyin() {
            return pinyin;
        }

        public String getSex() {
            return sex;
        }

        public String getSpk() {
            return spk;
        }

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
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

        public void setGender(String gender) {
            this.gender = gender;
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
}
