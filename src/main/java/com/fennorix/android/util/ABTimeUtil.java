/*
 * Formats epoch milliseconds with a caller-given pattern and holds fixed millisecond lengths of an
 * hour, a day and a 365-day year.
 */
package com.fennorix.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ABTimeUtil {
	
	public static final String LOG_TAG = ABTimeUtil.class.getSimpleName();
	
	public static long MILLIS_PER_HOUR = 3600000L;
	/**
	 * Derived once at class load, so a later change to MILLIS_PER_HOUR does not update this or
	 * MILLIS_PER_YEAR.
	 */
	public static long MILLIS_PER_DAY = 24L * MILLIS_PER_HOUR;
	public static long MILLIS_PER_YEAR = 365L * MILLIS_PER_DAY;
	
	/**
	 * 
	 * @param timestamp 毫秒数
	 * @param formatStr --- yyyy-MM-dd yyyy年MM月dd日 
	 * @return 
	 */
	public static String formatTime(long timestamp, String formatStr) {
		SimpleDateFormat fmt = new SimpleDateFormat(formatStr);
		String date = fmt.format(new Date(timestamp));
		
		return date;
	}
	
}
