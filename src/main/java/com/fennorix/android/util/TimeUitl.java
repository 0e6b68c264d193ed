/*
 * Formats millisecond timestamps, given as numbers or as text, with SimpleDateFormat patterns in
 * the default time zone; it also parses yyyy-MM-dd HH:mm:ss text back and names the weekday. Text
 * input goes through Util.toLong and Util.parseTime, so bad input yields 0, which formats as the
 * epoch instant rather than failing.
 */
package com.fennorix.android.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间的解析与显示。
 */
public class TimeUitl {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, since that field runs from 1 for Sunday to 7 for
     * Saturday.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private TimeUitl() {
    }

    /**
     * 毫秒数显示为 yyyy-MM-dd。
     */
    public static String formatDate(long millis) {
        return formatTime(millis, "yyyy-MM-dd");
    }

    public static String formatTime(long millis, String pattern) {
        // A new SimpleDateFormat on each call, in the default locale and time zone; an invalid
        // pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /**
     * 毫秒数的文字形式按 pattern 显示；不是数字时按 0 算。
     */
    public static String formatTime(String millis, String pattern) {
        // Text that is not a whole number, such as "abc" or "1.5", is read as 0.
        return formatTime(Util.toLong(millis).longValue(), pattern);
    }

    /**
     * 毫秒数的文字形式显示为 yyyy-MM-dd HH:mm。
     */
    public static String formatTime(String millis) {
        return formatTime(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * 日期与时间之间以一个空格隔开：yyyy-MM-dd HH:mm。
     */
    public static String formatDateTime(long millis) {
        return formatTime(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * 读入 yyyy-MM-dd HH:mm:ss 的时间文字，得毫秒数；空或格式不符得 0。
     */
    public static long getlongtime(String dateTime) {
        // The seconds are required by the pattern; text without them fails to parse and gives 0.
        return Util.parseTime(dateTime, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 截止时间（yyyy-MM-dd HH:mm:ss）显示为 MM-dd HH:mm。
     */
    public static String getDelssTime(String dateTime) {
        // Parse failures give 0, so bad input shows the epoch in MM-dd HH:mm rather than an error.
        return formatTime(getlongtime(dateTime), "MM-dd HH:mm");
    }

    /**
     * 星期几，如 "星期一"。
     */
    public static String getWeekDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getWeekDay(long millis) {
        return getWeekDay(new Date(millis));
    }

    /**
     * 毫秒数（数字或其文字形式）显示为 yyyy-MM-dd HH:mm。
     */
    public static String getDayStr(Object millis) {
        return formatDateTime(Util.toLong(millis).longValue());
    }

    /**
     * 毫秒数文字所在的月份，1 到 12。
     */
    public static int getMonth(String millis) {
        Calendar calendar = Calendar.getInstance();
        // Unparsable text gives 0, so the month is the epoch's month in the default zone.
        calendar.setTimeInMillis(Util.toLong(millis).longValue());
        // Calendar.MONTH counts from 0, so 1 is added.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static String longConversionYear(long millis) {
        return formatTime(millis, "yyyy");
    }

    public static String longConversionMonthDay(long millis) {
        return formatTime(millis, "MM-dd");
    }

    /**
     * 如 "05月12日"。
     */
    public static String getnepMtime(Long millis) {
        // millis must be non-null, since it is unboxed.
        return formatTime(millis.longValue(), "MM月dd日");
    }

    /**
     * 如 "08:30"。
     */
    public static String getnepDtime(Long millis) {
        return formatTime(millis.longValue(), "HH:mm");
    }
}
