package com.zenvivo.recorder.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.zenvivo.recorder.bean.AudioTextBean;

import java.math.BigDecimal;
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

    /**
     * True for null and "".
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * True for null, "" and text of whitespace only.
     */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Puts text on the system clipboard as plain text. Does nothing without a context.
     */
    public static void copyToClipboard(Context context, String text) {
        if (context == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    /**
     * A price as the server sends it ("12.50") without trailing zeros ("12.5", "12.00" gives "12").
     * Text that is not a number is returned as it is, null as "".
     */
    public static String formatPrice(String price) {
        if (isBlank(price)) {
            return "";
        }
        try {
            return new BigDecimal(price.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return price;
        }
    }

}
