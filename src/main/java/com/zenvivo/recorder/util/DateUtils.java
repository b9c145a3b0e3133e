/*
 * Formats, parses and compares dates for display, using SimpleDateFormat patterns and Calendar
 * arithmetic in the default time zone. Most helpers build a fresh formatter per call; the two that
 * use the shared datetimeFormat clone it first and apply their own pattern. Most failures are
 * absorbed: helpers return "", "--" or the input, and parseDatetime returns null, so callers
 * should check those values. getTodayMs and dayDifference throw ParseException instead.
 */
package com.zenvivo.recorder.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * Used here only as a template to clone, so its own pattern stays unchanged.
	 */
	public static final SimpleDateFormat datetimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());


	/**
	 * 通用日期格式：yyyy-MM-dd
	 */
	public static final String PATTERN_YYYY_MM_DD = "yyyy-MM-dd";
	/**
	 * 通用日期格式：MM-dd HH:mm
	 */
	public static final String PATTERN_MM_DD_HH_MM = "MM-dd HH:mm";
	/**
	 * 通用日期格式：MM/dd-HH:mm:ss
	 */
	public static final String PATTERN_MM_DD_HH_MM_SS = "MM/dd-HH:mm:ss";
	/**
	 * 通用日期格式：yyyy/MM/dd HH:mm
	 */
	public static final String PATTERN_YYYY_MM_DD_HH_MM = "yyyy/MM/dd HH:mm";
	/**
	 * 通用日期格式：yyyy/MM/dd HH:mm:ss
	 */
	public static final String PATTERN_YYYY_MM_DD_HH_MM_SS = "yyyy/MM/dd HH:mm:ss";

	/**
	 * 通用日期格式：HH:mm
	 */
	public static final String PATTERN_HH_MM = "HH:mm";

	/**
	 * 通用日期格式：yyyy/MM
	 */
	public static final String PATTERN_YYYYMM = "yyyy/MM";

	/**
	 * 通用日期格式：yyyy年MM月
	 */
	public static final String PATTERN_YYYY_YEAR_MM_MONTH =
			"yyyy年MM月";
	/**
	 * 通用日期格式：yyyyMM格式，可进行比较
	 */
	public static final String PATTERN_YYYY_MM = "yyyyMM";
	/**
	 * 通用日期格式：yyyyMMdd
	 */
	public static final String PATTERN_YYYYMMDD = "yyyyMMdd";

	public static final String formatDate(Date value){
		return formatDate(value, "yyyy-MM-dd HH:mm:ss");
	}
	public static final String formatDate(Date value, String format){
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		return dateFormat.format(value);
	}

	/**
	 * 将时间戳按指定格式转化
	 *
	 * @param dateMilliseconds 日期时间毫秒
	 * @param format           日期格式
	 */
	public static final String formatDate(long dateMilliseconds, String format) {
		// A negative timestamp or an empty pattern returns "" instead of formatting.
		if (dateMilliseconds >= 0 && !TextUtils.isEmpty(format)) {
			SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
			return formatter.format(new Date(dateMilliseconds));
		}
		return "";
	}

	/**
	 * 日期格式转化
	 *
	 * @param value  原数据
	 * @param format 目标格式
	 */
	public static String formatDatetime(Date value, String format) {
		if (null == value) {
			return "--";
		}
		// Cloned so applyPattern changes only the copy; an invalid pattern throws
		// IllegalArgumentException.
		SimpleDateFormat simpleDateFormat = (SimpleDateFormat) datetimeFormat.clone();
		simpleDateFormat.applyPattern(format);
		return simpleDateFormat.format(value);
	}

	public static String formatStringDate(String strDate, String rawFormat, String targetFormat){
		if (TextUtils.isEmpty(strDate)){
			return "--";
		}
		String result = strDate;
		try {
			// An unparsable string gives a null date, so the result becomes "--"; only an
			// exception, such as a bad targetFormat, leaves the original string.
			Date date = parseDatetime(strDate, rawFormat);
			result = formatDatetime(date, targetFormat);
		} catch (Exception exception){
			LogUtils.e(exception.toString());
		}
		return result;
	}

	public static ArrayList<String> futureSevenDay(){
		String day;
		ArrayList<String> list = new ArrayList<>();
		// Yields seven "yyyy-MM-dd" strings running from today to today plus six days.
		for (int i = 0; i<7;i++){
			day = getFetureDate(i);
			list.add(day);
		}
		return list;
	}

	/**
	 * 当前时间+1个月
	 *
	 */
	public static String getAMonthLater() {
		SimpleDateFormat format = new SimpleDateFormat(PATTERN_YYYYMMDD);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// Calendar.add clamps to the last day of a shorter month, so the 31st before a 30-day
		// month gives the 30th.
		calendar.add(Calendar.MONTH,+1);
		return format.format(calendar.getTime());
	}

	public static String  getFetureDate( int past) {
		Calendar calendar = Calendar.getInstance();
		// Calendar is lenient by default, so a day number past the year's end rolls into the next
		// year: in a 365-day year, day 364 + 3 = 367 becomes January 2.
		calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + past);
		Date today = calendar.getTime();
		SimpleDateFormat format = new SimpleDateFormat(PATTERN_YYYY_MM_DD);
		String result = format.format(today);
		return result;
	}

	public static String getPastDate(int pastDay,String pattern) {
		Calendar calendar = Calendar.getInstance();
		// The same leniency works backwards: day 2 minus 5 gives -3, which rolls back to December
		// 28 of the previous year.
		calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - pastDay);
		Date today = calendar.getTime();
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		String result = format.format(today);
		return result;
	}

	/**
	 * 获取当天日期字符串
	 *
	 */

	public static String getTodayStr() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyyMMdd");
		return sDateFormat.format(new Date());
	}

	public static long getTodayMs() throws ParseException {
		String todayStr = getTodayStr();
		DateFormat format = new SimpleDateFormat(
				"yyyyMMdd");
		// Formatting to "yyyyMMdd" and parsing back drops the time, giving local midnight of today
		// in milliseconds.
		Date todayDate = format.parse(todayStr);
		return todayDate.getTime();
	}

	public static String handleData(long dateMilliseconds) {
		StringBuilder showDateResult = new StringBuilder();
		try {
			SimpleDateFormat fmt = new SimpleDateFormat(PATTERN_YYYY_MM_DD);
			Date chooseDate = new Date(dateMilliseconds);
			// Both dates are cut to midnight the same way, so days counts calendar days: yesterday
			// at 23:59 gives 1.
			Date d1 = fmt.parse(fmt.format(chooseDate));

			String todayStr = fmt.format(new Date());
			Date d2 = fmt.parse(todayStr);
			long days = (d2.getTime() - d1.getTime() ) / (1000 * 60 * 60 * 24);
			SimpleDateFormat fmtForHourAndMin = new SimpleDateFormat(PATTERN_HH_MM);
			// More than one day back gives "yyyy-MM-dd HH:mm", exactly one gives "昨天 HH:mm", and
			// today or any future time gives "HH:mm" alone.
			if (days > 1) { //更早之前的显示 yyyy-MM-dd
				showDateResult.append(fmt.format(chooseDate));
				showDateResult.append(" ");
			} else if (days == 1) {// “昨天”
				showDateResult.append("昨天 ");
			}
			showDateResult.append(fmtForHourAndMin.format(chooseDate));

		} catch (Exception exception){
			exception.printStackTrace();
		}
		return showDateResult.toString();
	}
	/**
	 * 日期格式化解析
	 *
	 * @param value
	 * @param pattern
	 */
	public static Date parseDatetime(String value, String pattern) {
		Date date = null;
		try {
			SimpleDateFormat simpleDateFormat = (SimpleDateFormat) datetimeFormat.clone();
			simpleDateFormat.applyPattern(pattern);
			// parse ignores text after the matched pattern; a failure is logged and null is
			// returned.
			date = simpleDateFormat.parse(value);
		} catch (Exception ex) {
			LogUtils.e(ex.toString());
		}

		return date;
	}

	/**
	 * 传入日期时间，返回对应时分
	 */
	public static String subTime(String startTime){
		String subStartTime = "";
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// The input must start with "yyyy-MM-dd HH:mm": a value with time 09:05 gives "09:05",
			// and a failure gives "".
			Date date = fmt.parse(startTime);
			subStartTime = formatDate(date, PATTERN_HH_MM);
		} catch (Exception e){
			e.printStackTrace();
		}
		return subStartTime;

	}
	// 计算今天到指定日期相差的天数
	public static int dayDifference(String endDay) throws ParseException {

		// Returns endDay minus today in calendar days, negative for past dates; endDay must be
		// "yyyy-MM-dd" or ParseException is thrown. Time of day is ignored because only
		// DAY_OF_YEAR and YEAR are compared.
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(myFormatter.parse(endDay));

		int day1 = cal.get(Calendar.DAY_OF_YEAR);
		int day2 = cal2.get(Calendar.DAY_OF_YEAR);

		int year1 = cal.get(Calendar.YEAR);
		int year2 = cal2.get(Calendar.YEAR);
		// Adds the full length of each year from year1 up to year2, or subtracts the length of each
		// year from year2 up to year1 when the end date is earlier. Leap years are those divisible
		// by 4 but not by 100, or divisible by 400. Example: from day 360 of a 365-day year to Jan
		// 5 of the next year, 365 + (5 - 360) = 10.
		if (year1 != year2) {
			int timeDistance = 0;
			for (int i = year1; i < year2; i++) {
				if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
					timeDistance += 366;
				} else {
					timeDistance += 365;
				}
			}
			for (int i = year2; i < year1; i++) {
				if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
					timeDistance -= 366;
				} else {
					timeDistance -= 365;
				}
			}
			return timeDistance + (day2 - day1);
		} else {
			System.out.println("判断day2 - day1 : " + (day2 - day1));
			return day2 - day1;
		}
	}
}
