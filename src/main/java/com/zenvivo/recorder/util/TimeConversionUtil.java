/*
 * Static helpers that turn second counts into Chinese duration text or clock strings. They format
 * millisecond or second timestamps with fixed patterns and the China locale, and parse a date
 * string back to milliseconds. The class cannot be instantiated.
 */
package com.zenvivo.recorder.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeConversionUtil {

    // 时间格式
    public static final String PATTERN = "yyyy/MM/dd HH:mm";
    public static final String PATTERN2 = "yyyy-MM-dd HH:mm";
    public static final String PATTERN3 = "yyyy-MM-dd HH:mm:ss";
    public static final String PATTERN4 = "yyyy.MM.dd HH:mm";
    public static final String PATTERN5 = "yyyy/MM/dd HH:mm:ss";


    private TimeConversionUtil() {
        throw new IllegalStateException("Utility TimeConversionUtil class");
    }

    /**
     * 将秒数转化成可读时间
     * @param seconds:秒数
     * @return :
     */
    public static String convertTime(int seconds) {
        // Without this case, zero would produce an empty string, because every part below is
        // skipped when it is zero.
        if (seconds == 0) {
            return "0秒";
        }
        // 获取小时、分钟、秒
        long hour = seconds / 3600 ;
        // E.g. 3725 gives 1小时2分5秒, and 3600 gives just 1小时.
        long minute = (seconds % 3600) / 60;
        long second = (seconds % 3600) % 60;
        StringBuilder timeFormat = new StringBuilder();
        if (hour != 0) {
            timeFormat.append(hour).append("小时");
        }
        if (minute != 0) {
            timeFormat.append(minute).append("分");
        }
        if (second != 0) {
            timeFormat.append(second).append("秒");
        }
        return timeFormat.toString();
    }

    /**
     * time is in milliseconds. The getDateToString variants differ only in pattern, except variant
     * 4, which takes seconds.
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat(PATTERN, Locale.CHINA);
        return sf.format(d);
    }

    public static String getDateToString2(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat(PATTERN2, Locale.CHINA);
        return sf.format(d);
    }

    public static String getDateToString3(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat(PATTERN3, Locale.CHINA);
        return sf.format(d);
    }

    public static String getDateToString4(long time) {
        // Seconds are converted to milliseconds here.
        Date d = new Date(time * 1000);
        SimpleDateFormat sf = new SimpleDateFormat(PATTERN4, Locale.CHINA);
        return sf.format(d);
    }

    public static String getDateToString5(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat(PATTERN5, Locale.CHINA);
        return sf.format(d);
    }

    /**
     * Under an hour gives mm:ss, e.g. 65 gives "01:05". An hour or more switches to HH:mm:ss.
     */
    public static String getStrFM(int time) {
        if (time >= 3600) {
            return getStrSFM(time);
        }
        long minute = (time % 3600) / 60;
        long second = (time % 3600) % 60;
        return (minute < 10 ? ("0" + minute) : minute) + ":"
                + (second < 10 ? ("0" + second) : second);
    }

    /**
     * 获得时间格式   xx:xx:xx
     *
     * @param time 秒
     * @return java.lang.String
     */
    public static String getStrSFM(int time) {
        // Hours are not capped at 24, e.g. 360000 gives "100:00:00".
        long hour = time / 3600;
        long minute = (time % 3600) / 60;
        long second = (time % 3600) % 60;
        return (hour < 10 ? ("0" + hour) : hour) + ":"
                + (minute < 10 ? ("0" + minute) : minute) + ":"
                + (second < 10 ? ("0" + second) : second);
    }

    /**
     * 将某种表达式的时间转换成时间戳
     */
    public static long getStringToDate(String dateString, String pattern) {
        // Uses the default locale. On a parse failure the current time is returned, because date
        // starts as new Date().
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = new Date();
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }


}
