/*
 * Singleton of text helpers for the record detail screen: it joins HighLightTextBean segments into
 * one string, converts RecognizeResultModel to and from JSON with Gson, and measures font height
 * and single-character width with a Paint. It holds no state other than the instance, so its
 * methods can be called in any order. SplitTextUtils uses parseContentFromList both to measure
 * segment text and to rebuild the final string.
 */
package com.zenvivo.recorder.view.activity;

import android.graphics.Paint;
import android.util.Log;

import com.google.gson.Gson;
import com.zenvivo.recorder.entity.HighLightTextBean;
import com.zenvivo.recorder.entity.RecognizeResultModel;

import java.util.List;

/**
 * Function: 录音详情页文本解析工具类
 */
public class RecordDetailActivityHelper {
    public static RecordDetailActivityHelper instance;

    private RecordDetailActivityHelper() {
    }

    /**
     * 单例
     */
    public static RecordDetailActivityHelper getInstance() {
        // Double-checked locking creates the single instance on first use.
        if (instance == null) {
            synchronized (RecordDetailActivityHelper.class) {
                if (instance == null) {
                    instance = new RecordDetailActivityHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 拼接列表中各项的文本内容
     */
    public StringBuilder parseContentFromList(List<HighLightTextBean> dataList) {
        // A null list gives an empty builder; a StringBuilder is returned so callers can append
        // more before converting.
        StringBuilder sb = new StringBuilder();
        if (dataList != null) {

            for (HighLightTextBean bean : dataList) {
                sb.append(bean.textContent);
            }
        }
        Log.d("AAAA", "parseContentFromList(): " + sb.toString());
        return sb;
    }

    /**
     * 实体类转为jsonStr
     */
    public String parseJsonFromModel(RecognizeResultModel model) {
        Gson gson = new Gson();
        String dataStr = gson.toJson(model);
        // Callers get an empty string rather than null.
        return dataStr == null ? "" : dataStr;
    }

    /**
     * 数据转为实体类
     */
    protected List<HighLightTextBean> parseModelFromJson(String dataStr, RecognizeResultModel recognizeResultModel) {
        Gson gson = new Gson();
        RecognizeResultModel parseModel = gson.fromJson(dataStr, RecognizeResultModel.class);
        RecognizeResultModel tempModel = recognizeResultModel == null ? new RecognizeResultModel() : recognizeResultModel;
        if (parseModel != null) {
            tempModel.data = parseModel.data;
            tempModel.tl = parseModel.tl;
            tempModel.type = parseModel.type;
        }
        return parseModel == null ? null : parseModel.data;
    }

    /**
     * 获取String字符串的高度
     */
    public int getFontHeight(int fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Height is bottom minus top of the font metrics, rounded up, plus 2 px; for example, top
        // -22.3 and bottom 5.9 give 28.2, then 29, then 31.
        int fontHeight = (int) Math.ceil(fm.bottom - fm.top) + 2;
        Log.d("AAAA", "getFontHeight(): fontHeight" + fontHeight);
        return fontHeight;
    }

    /**
     * 获取String字符串的宽度
     */
    public int getFontWidth(int fontSize) {
        Log.d("AAAA", "textSize:" + fontSize);
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        // The width of one CJK character is measured and truncated toward zero.
        int fontWidth = (int) paint.measureText("例");
        Log.d("AAAA", "getFontWidth(): width" + fontWidth);
        return fontWidth;
    }

}
