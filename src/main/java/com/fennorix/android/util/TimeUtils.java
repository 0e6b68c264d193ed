/*
 * Calendar helpers in the default time zone: the current date parts, labels for the last six
 * months, the Mondays of a month, timestamp formatting and a day count. getMonthOptions builds on
 * getCurrentYearMonth, and WeekUtils relies on getWeekStartTimes.
 */
package com.fennorix.android.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeUtils {
	
	private static boolean initialized = false;
	
	/**
	 * 获取当前年，月
	 */
	public static int[] getCurrentYearMonth() {
		
		int[] result = new int[2];
		
		// The date is formatted and split back into numbers, so result[1] counts months from 1.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		String currentTime = sdf.format(new Date());
		String[] currentYearMonth = currentTime.split("-");
		result[0] = Integer.parseInt(currentYearMonth[0]);
		result[1] = Integer.parseInt(currentYearMonth[1]);
		
		return result;
	}
	
	public static List<String> getMonthOptions() {
		
		/**
		 * months length is six
		 */
		List<String> months = new ArrayList<String>(7);
		months.add(0, "全部");
		
		int[] currentYearMonth = TimeUtils.getCurrentYearMonth();
		int year = currentYearMonth[0];
		int month = currentYearMonth[1];
		
		/**
		 * 如果当前月份小于等于5个或者5个
		 */
		if (month <= 5) {
			/**
			 * 添加当前年份的月份
			 */
			for (int i = 1; i < month + 1; i++) {
				int monthStr = month - i + 1;
				if (monthStr < 10) {
					months.add(year + "-0" + monthStr);
				} else {
					months.add(year + "-" + monthStr);
				}
			}
			
			/**
			 * 添加去年的月份
			 */
			int preMonthCount = 6 - month;
			// Fills the remaining 6 - month slots from December of the previous year downward. In
			// March this gives Y-03, Y-02, Y-01, then (Y-1)-12, (Y-1)-11, (Y-1)-10.
			year = year - 1;
			for (int i = 0; i < preMonthCount; i++) {
				int monthStr  = 12 - i;
				if (monthStr < 10) {
					months.add(year + "-0" + monthStr);
				} else {
					months.add(year + "-" + monthStr);
				}
			}
		} else {
			// From June on, all six months fit in the current year, so August gives Y-08 down to
			// Y-03.
			for (int i = 1; i < 7; i++) {
				int monthStr = month - i + 1;
				if (monthStr < 10) {
					months.add(year + "-0" + monthStr);
				} else {
					months.add(year + "-" + monthStr);
				}
			}
		}
		
		return months;
	}
	
	/**
	 * 将时间戳转为指定格式的字符串。
	 */
	public static String formatTimestamp(String format, String timestamp) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// A non-numeric timestamp makes Long.parseLong throw NumberFormatException, which is not
		// caught here.
		String date = sdf.format(new Date(Long.parseLong(timestamp)));
		return date;
	}
	
	/**
	 * 当前的 {年, 月, 日}, 月从1开始
	 */
	public static int[] getNowTimeDetail() {
		Calendar calendar = Calendar.getInstance();
		return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH)};
	}

	/**
	 * year年month月(从1开始)里每个周一 00:00 的毫秒, 按日期先后
	 */
	public static List<Long> getWeekStartTimes(int year, int month) {
		List<Long> starts = new ArrayList<Long>();
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes the time fields, so every start is exactly 00:00:00.000 local time.
		calendar.clear();
		calendar.set(year, month - 1, 1);
		// Walks day by day until the month changes, so a month yields four or five Mondays.
		while (calendar.get(Calendar.MONTH) == month - 1) {
			if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
				starts.add(calendar.getTimeInMillis());
			}
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return starts;
	}

	/**
	 * 将毫秒数转为天
	 */
	public static long millisToDays(long millis) {
		// Integer division truncates toward zero, so 1.5 days of milliseconds give 1.
		return millis / 86400000L;
	}
}
