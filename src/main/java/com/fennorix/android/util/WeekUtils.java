/*
 * Computes Monday-to-Sunday millisecond ranges, formats them as text, and maps an overflowing day
 * to a month and day. Month-based weeks come from TimeUtils.getWeekStartTimes and the current week
 * from Calendar; both end through weekFrom.
 */
package com.fennorix.android.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 周工具类。一周从周一 00:00:00.000 到周日 23:59:59.999; 某月的第 n 周是该月第 n 个周一开始的那一周
 * (见 TimeUtils.getWeekStartTimes)。month 从1开始。
 */
public class WeekUtils {

	/**
	 * 某月第 position 周 (从0开始) 的起止毫秒
	 */
	public static long[] getWeekRange(int year, int month, int position) {
		List<Long> starts = TimeUtils.getWeekStartTimes(year, month);
		// A position at or beyond the month's number of Mondays throws IndexOutOfBoundsException
		// from get.
		return weekFrom(starts.get(position));
	}

	/**
	 * 本周的起止毫秒
	 */
	public static long[] getCurrentWeekRange() {
		Calendar monday = Calendar.getInstance();
		monday.setFirstDayOfWeek(Calendar.MONDAY);
		// With Monday as the first day, a Sunday resolves to the Monday six days earlier.
		monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		monday.set(Calendar.HOUR_OF_DAY, 0);
		monday.set(Calendar.MINUTE, 0);
		monday.set(Calendar.SECOND, 0);
		monday.set(Calendar.MILLISECOND, 0);
		return weekFrom(monday.getTimeInMillis());
	}

	/**
	 * 没有选择周时使用的范围: 本周
	 */
	public static long[] getDefaultWeekRange() {
		return getCurrentWeekRange();
	}

	/**
	 * 例: 2018年, "MM.dd", "." 给出 "2018.06.04-06.10"
	 */
	public static String formatWeekRange(long start, long end, String pattern, String separator, int year) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// year is prefixed as given, not taken from start, so a week spanning two years shows only
		// the year passed in.
		return year + separator + format.format(new Date(start)) + "-" + format.format(new Date(end));
	}

	/**
	 * year年month月的第day天(可以超出本月)落在的 {月, 日}, 例: (2018, 6, 33) 给出 {7, 3}
	 */
	public static int[] getMonthDay(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Calendar is lenient, so day 0 gives the previous month's last day: (y, 6, 0) gives {5,
		// 31}. The year of the result is dropped.
		calendar.set(year, month - 1, day);
		return new int[]{calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
	}

	private static long[] weekFrom(long mondayMillis) {
		Calendar end = Calendar.getInstance();
		end.setTimeInMillis(mondayMillis);
		// Adding seven calendar days instead of a fixed number of milliseconds keeps the end at
		// the next Monday's midnight minus 1 ms across daylight-saving changes.
		end.add(Calendar.DAY_OF_MONTH, 7);
		return new long[]{mondayMillis, end.getTimeInMillis() - 1};
	}
}
