/*
 * Each conversion creates a new SimpleDateFormat, and the millisecond and text wrappers all route
 * through formatDate or parseDate. The week list is built with Calendar arithmetic.
 */
package com.fennorix.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期工具类: 毫秒与日期文本互转, 以及周期的起止时间。所有时间按本地时区计算。
 */
public class DateUtil {

	public static final String DATE_FORMAT = "yyyy-MM-dd";

	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * getWeekTimeLimits 给出的周数
	 */
	public static final int WEEK_COUNT = 4;

	/**
	 * 毫秒转 yyyy-MM-dd
	 */
	public static String formatDate(long time) {
		return formatDate(time, DATE_FORMAT);
	}

	public static String formatDate(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/**
	 * 毫秒转 yyyy-MM-dd HH:mm:ss
	 */
	public static String formatDateTime(long time) {
		return formatDate(time, DATE_TIME_FORMAT);
	}

	/**
	 * 按 pattern 解析日期文本, 无法解析时返回0
	 */
	public static long parseDate(String date, String pattern) {
		if (date == null) {
			return 0;
		}
		try {
			// Returns 0 both for null or unparseable text and for the epoch itself, so the two
			// cannot be told apart. A valid prefix followed by extra text still parses.
			return new SimpleDateFormat(pattern).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static long dateToMillis(String date, String pattern) {
		return parseDate(date, pattern);
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 转毫秒
	 */
	public static long toMillis(String dateTime) {
		return parseDate(dateTime, DATE_TIME_FORMAT);
	}

	/**
	 * 最近 WEEK_COUNT 周的起止时间, 每周从周一 00:00:00.000 到周日 23:59:59.999,
	 * 按时间先后排列, 最后一项是本周。
	 */
	public static List<long[]> getWeekTimeLimits() {
		Calendar monday = Calendar.getInstance();
		monday.setFirstDayOfWeek(Calendar.MONDAY);
		// With Monday set as the first day of the week, a Sunday resolves back to the preceding
		// Monday instead of forward.
		monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		monday.set(Calendar.HOUR_OF_DAY, 0);
		monday.set(Calendar.MINUTE, 0);
		monday.set(Calendar.SECOND, 0);
		monday.set(Calendar.MILLISECOND, 0);
		// Steps back WEEK_COUNT - 1 weeks, so with 4 the first range begins three Mondays before
		// this week's Monday.
		monday.add(Calendar.WEEK_OF_YEAR, 1 - WEEK_COUNT);
		List<long[]> limits = new ArrayList<long[]>(WEEK_COUNT);
		for (int i = 0; i < WEEK_COUNT; i++) {
			long begin = monday.getTimeInMillis();
			monday.add(Calendar.WEEK_OF_YEAR, 1);
			// Each end is the next Monday's midnight minus 1 ms. Adding a calendar week instead of
			// fixed milliseconds keeps the ranges aligned across daylight-saving changes.
			limits.add(new long[]{begin, monday.getTimeInMillis() - 1});
		}
		return limits;
	}
}
