/*
 * Breaks recognized text into paragraphs: once at least lineCount characters have passed, the next
 * full stop "。" ends a paragraph and is followed by a newline plus a two-character ideographic
 * indent. splitText does this on a plain string. splitTextFromList does it on a list of
 * HighLightTextBean segments, measuring against clones and writing the indent and breaks into the
 * caller's beans, then returns the joined text from
 * RecordDetailActivityHelper.parseContentFromList.
 */
package com.zenvivo.recorder.util;

import android.util.Log;

import com.zenvivo.recorder.entity.HighLightTextBean;
import com.zenvivo.recorder.view.activity.RecordDetailActivityHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本分段工具类，按句号换行并添加段首缩进
 */

public class SplitTextUtils {

    /**
     * Two U+3000 ideographic spaces form the paragraph indent; code is a newline followed by that
     * indent.
     */
    public static final String STRING_SPACE = "\u3000\u3000";
    public static final String code = "\n\u3000\u3000";

    public static String splitText(String origin, int lineCount) {
        LogUtils.d("origin = " + origin);
        // Null or empty input comes back unchanged, with no indent.
        if (origin == null || origin.length() == 0) {
            return origin;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(STRING_SPACE);
        // Text no longer than lineCount only gets the leading indent.
        if (origin.length() <= lineCount) {
            sb.append(origin);
            return sb.toString();
        }
        int index = lineCount;
        int point = 0;
        int sTextLen = origin.length();
        while (true) {
            // The next full stop is looked for only at least lineCount characters past the
            // paragraph start, so a paragraph holds at least lineCount+1 characters; if that point
            // is past the end, the rest is appended with no trailing break.
            if (index + point >= sTextLen) {
                sb.append(origin.substring(point));
                break;
            }
            int findIndex = origin.indexOf("。", index + point);
            // With no later full stop, the remainder is appended and followed by a newline and
            // indent.
            if (findIndex == -1) {
                sb.append(origin.substring(point) + code);
                break;
            } else {
                // A full stop that is the last character also ends the loop, again leaving a
                // trailing newline and indent.
                if (findIndex == origin.length() - 1) {
                    sb.append(origin.substring(point) + code);
                    break;
                }
                //多加了1，是为防止在换行的时候，少了结束符
                sb.append(origin.substring(point, findIndex + 1) + code);
                point = findIndex + 1;
            }
        }
        return sb.toString();
    }

    public static String splitTextFromList(List<HighLightTextBean> textList, int lineCount) {
        Log.d("AAAA", "splitTextFromList(): " + textList);
        if (textList == null || textList.size() == 0) {
            return "";
        }
        // The clones are only read for measuring, while indent and breaks are written into the
        // caller's beans, so the two lists are matched by index.
        List<HighLightTextBean> cloneList = new ArrayList<>();
        for (HighLightTextBean bean : textList) {
            try {
                cloneList.add(bean.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        StringBuilder builder = new StringBuilder();
        int tempCount = 0;
        int err = 0;
        int computedLine = lineCount;
        String fullText = RecordDetailActivityHelper.getInstance().parseContentFromList(cloneList).toString();
        // Short text only gets the first segment of the caller's list indented.
        if (fullText.length() <= computedLine) {
            HighLightTextBean bean = textList.get(0);
            bean.textContent = STRING_SPACE + bean.textContent;
            Log.d("AAAA", "STRING_SPACE 88");
        } else {
            computedLine += tempCount;
            boolean gOn = true;
            // Segments are appended to builder in order; when adding one makes builder longer than
            // computedLine and that segment ends with "。", a break is appended to the matching
            // caller bean and the threshold moves to lineCount past that full stop. Example with
            // lineCount 10 and segments "abcdefgh", "ijk。", "lm。": 8 fits; 12 > 10 and it ends
            // with "。", so the break goes after "ijk。" and the threshold becomes 11+10 = 21; 15
            // fits, and the last segment stops the loop.
            while (gOn) {
                for (HighLightTextBean bean : cloneList) {
                    if (cloneList.indexOf(bean) == 0) {
                        HighLightTextBean textBean = textList.get(0);
                        // The startsWith check keeps the indent from being added more than once.
                        if (!textBean.textContent.startsWith(STRING_SPACE)) {
                            textBean.textContent = STRING_SPACE + textBean.textContent;
                            Log.d("AAAA", "STRING_SPACE 97");
                        }
                    }
                    String tempStr = bean.textContent;
                    if (tempStr.length() + builder.length() > computedLine) {
                        // This is true whenever the segment does not end with "。"; such a segment
                        // gets no break and the threshold stays the same, so the next
                        // over-threshold segment that ends with "。" takes the break.
                        if (tempStr.indexOf("。") == -1 || !tempStr.endsWith("。")) {
                            builder.append(tempStr);
                            if (cloneList.indexOf(bean) == cloneList.size() - 1) {
                                gOn = false;
                                break;
                            }
                        } else {
                            builder.append(tempStr);
                            // builder holds only clone text, without indents or breaks, so the
                            // position of the last full stop is counted in plain text.
                            computedLine = builder.lastIndexOf("。") + lineCount + err;
                            if (cloneList.indexOf(bean) == cloneList.size() - 1) {
                                gOn = false;
                                break;
                            }
                            HighLightTextBean textBean = textList.get(cloneList.indexOf(bean));
                            // Mutates the caller's bean in place; the caller's list keeps the
                            // inserted break.
                            textBean.textContent += code;
                        }

                    } else {
                        builder.append(tempStr);
                        if (cloneList.indexOf(bean) == cloneList.size() - 1) {
                            gOn = false;
                            break;
                        }
                    }
                }
            }
        }
        // The result is rebuilt from the caller's modified list, not from builder.
        return RecordDetailActivityHelper.getInstance().parseContentFromList(textList).toString();
    }
}
