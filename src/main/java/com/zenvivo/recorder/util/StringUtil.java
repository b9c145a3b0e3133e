package com.zenvivo.recorder.util;

import com.zenvivo.recorder.bean.AudioTextBean;

import java.util.List;
import java.util.Random;

public class StringUtil {
    /**
     * 获取一个数字和/或字母组合而成的字符串
     *
     * @param len 字符串的长度
     */
    public static String getRandomString(int len) {
        // 62 possible characters: letters in both cases and digits.
        String allChar = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        StringBuilder letterOrNum = new StringBuilder();
        // Zero or negative lengths give "".
        if (len < 1) {
            return "";
        }
        Random random = new Random();
        for (int i = 0; i < len; i++) {
            // 每次随机出一种
            String target = String.valueOf(allChar.charAt(random.nextInt(allChar.length())));
            letterOrNum.append(target);
        }
        return letterOrNum.toString();
    }
    /**
     * 处理返回值的文本
     */
    public static String handlerText(AudioTextBean bean) {
        String text = "";
        // A null bean, a null list or an empty list all give "".
        if(bean == null || bean.getAsrResultBean() == null || bean.getAsrResultBean().isEmpty()) {
            return text;
        }
        List<AudioTextBean.AsrResultBean> asrResultBean = bean.getAsrResultBean();
        StringBuilder result = new StringBuilder();
        for ( int i=0; i<asrResultBean.size(); i++) {
            // Pieces are joined in list order with no separator.
            result.append(asrResultBean.get(i).getText());
        }
        return result.toString();
    }

}
