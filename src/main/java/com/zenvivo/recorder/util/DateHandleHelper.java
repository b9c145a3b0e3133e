/*
 * Tells whether an epoch-millisecond timestamp falls on the current calendar day by comparing year
 * and day-of-year of two Calendars in the default time zone and locale.
 */
package com.zenvivo.recorder.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Function：时间处理类
 */
public class DateHandleHelper {
    /**
     * 判断当前日期是否是今天
     */
    public static boolean isTimeForToday(long time) {
        Date d = new Date(time);
        Calendar date = Calendar.getInstance();
        date.setTime(d);
        Calendar today = Calendar.getInstance();
        // Year must match as well, since day-of-year alone would also match the same date in other
        // years.
        if (today.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)) {
            return true;
        } else {
            return false;
        }
    }

}
