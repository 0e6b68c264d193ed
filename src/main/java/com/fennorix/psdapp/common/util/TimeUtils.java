/*
 * Formats and parses dates with fixed patterns and works out Monday-to-Sunday week boundaries.
 * Every week method copies the given Date into a fresh Calendar. It then moves a Sunday back one
 * day so that Sunday counts as the last day of the preceding Monday's week, shifts to that Monday,
 * and optionally adds six days. Results come out as pattern strings or as Chinese "X月X日" text.
 * parseDateTime and dateTimeToMillis return null on bad text, while toChineseMonthDay falls back
 * to today's date.
 */
package com.fennorix.psdapp.common.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
	
	/**
	 * Formatter instances shared by the methods below; built without a locale or zone argument,
	 * they follow the device's default locale and time zone.
	 */
	@SuppressLint("SimpleDateFormat")
    private static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	@SuppressLint("SimpleDateFormat")
	private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	@SuppressLint("SimpleDateFormat")
	private static final DateFormat yearFormat = new SimpleDateFormat("yyyy");
	@SuppressLint("SimpleDateFormat")
	private static final DateFormat monthFormat = new SimpleDateFormat("MM");

    public static String getCurrentDateTime() {
    	return formatDateTime(new Date(System.currentTimeMillis()));
    }
    
    /**
     * 获得当日所属周的周一
     * 日期格式：yyyy-MM-dd
     */
    public static String getWeekStartDate(Date currentDate) {
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTime(currentDate);
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        // Sunday is DAY_OF_WEEK 1, so the Monday shift below would move it forward to the next
        // Monday; stepping back to Saturday keeps it in the week that began six days earlier.
        if (Calendar.SUNDAY == day_of_week) {
        	calendar.add(Calendar.DATE, -1);
        }
        // Only supplies the Monday constant (2) read back by getFirstDayOfWeek; DAY_OF_WEEK
        // numbering stays Sunday=1 through Saturday=7.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        // Moves back by the day's distance from Monday: a Wednesday (4) moves 2-4 = -2 days and a
        // Saturday (7) moves -5, both landing on that week's Monday.
        calendar.add(Calendar.DATE, calendar.getFirstDayOfWeek()-day_of_week);
        String weekStartDate = dateFormat.format(calendar.getTime());

        calendar.add(Calendar.DATE, 6);
    	return weekStartDate;
    }
    
    /**
     * 获得当日所属的周日
     * 日期格式：yyyy-MM-dd HH:mm:ss
     */
    public static String getWeekEndDateTime(Date currentDate) {
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTime(currentDate);
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        if (Calendar.SUNDAY == day_of_week) {
        	calendar.add(Calendar.DATE, -1);
        }
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DATE, calendar.getFirstDayOfWeek()-day_of_week);
        // Monday plus six days is Sunday. The time of day from currentDate is carried over because
        // no field below DATE is reset, so the formatted time is not fixed to the end of the day.
        calendar.add(Calendar.DATE, 6);
        String weekEndDateTime = dateTimeFormat.format(calendar.getTime());
    	return weekEndDateTime;
    }
    
    public static String getWeekRangeText(Date currentDate) {
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTime(currentDate);
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        if (Calendar.SUNDAY == day_of_week) {
        	calendar.add(Calendar.DATE, -1);
        }
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DATE, calendar.getFirstDayOfWeek()-day_of_week);
        String weekStartDate = dateFormat.format(calendar.getTime());
        calendar.add(Calendar.DATE, 6);
        String weekEndDate = dateFormat.format(calendar.getTime());
        // Dots replace the hyphens inside each date so that a single hyphen can separate the two
        // ends, giving "yyyy.MM.dd-yyyy.MM.dd".
        weekStartDate = weekStartDate.replace("-", ".");
        weekEndDate = weekEndDate.replace("-", ".");
    	return weekStartDate + "-" + weekEndDate;
    }

    public static Date parseDateTime(String dateTimeStr) {
        return parseDate(dateTimeStr, dateTimeFormat);
    }

    /**
     * Returns null when the text does not match the format, so callers must check for null; the
     * exception is only printed.
     */
    private static Date parseDate(String dateStr, DateFormat format){
        Date date = null;
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatDateTime(Date date) {
        return formatDate(date, dateTimeFormat);
    }

    private static String formatDate(Date date, DateFormat format){
        return format.format(date);
    }

    /**
     * unix时间戳
     */
    public static long getCurrentUnixSeconds() {
        // Integer division drops the milliseconds, e.g. 1234567 ms gives 1234 seconds.
        return (System.currentTimeMillis() / 1000);
    }

    /**
     * 将unix时间戳形式的字符串格式化为日期字符串
     */
    public static String formatUnixTime(String time) {
        Long.valueOf(time).longValue();
        // Integer.parseInt throws NumberFormatException for non-numeric text or values outside int
        // range; the 1000L literal makes the multiplication long, so the conversion to
        // milliseconds cannot overflow int.
        int msg_created_time = Integer.parseInt(time);
        String msg_time_text_default = dateTimeFormat.format(new Date(msg_created_time * 1000L));
        return msg_time_text_default;
    }

    /**
     * @param date 日期str yyyy-MM-dd HH:mm:ss
     * @return 13位的时间戳
     */
    public static String dateTimeToMillis(String date){
        // Stays null if parsing throws for any reason, including a null input; otherwise it holds
        // epoch milliseconds as a decimal string.
        String result =null;
        try {
            Date d = dateTimeFormat.parse(date);
            result =String.valueOf(d.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将"yyyy-MM-dd HH:mm:ss"格式的时间转换为中文日期格式
     * @param format yyyy-MM-dd HH:mm:ss
     * @return 中文的“X月X日”格式
     */
    public static String toChineseMonthDay(String format){
        Calendar calendar = Calendar.getInstance();
        Date parseDateTime = null;
        try {
            parseDateTime = dateTimeFormat.parse(format);
            calendar.setTime(parseDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If parsing failed, the calendar still holds the current time, so the result is today's
        // month and day; MONTH is zero-based, hence the +1.
        int month = calendar.get(Calendar.MONTH)+1;
        int date = calendar.get(Calendar.DATE);
        if (parseDateTime != null) {
            calendar.setTimeInMillis(parseDateTime.getTime());
        }
        return month + "月" + date + "日";
    }

    /**
     * 获取当日所属周的周一的中文月份和日期
     * @param currentDate 当日的日期
     * @return 返回周一的月份和日期（格式：X月X日）
     */
    public static String getWeekStartMonthDay(Date currentDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        // Same Monday lookup as getWeekStartDate, read out as month and day numbers instead of a
        // formatted string.
        if (Calendar.SUNDAY == week) {
            calendar.add(Calendar.DATE, -1);
        }
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        week = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DATE, calendar.getFirstDayOfWeek()-week);
        int month = calendar.get(Calendar.MONTH)+1;
        int date = calendar.get(Calendar.DATE);
        calendar.add(Calendar.DATE, 6);
        return month + "月" + date + "日";
    }

    /**
     * 获取当日所属周的周一前一天（上周日）的中文月份和日期
     * @param currentDate 当日的日期
     * @return 返回该周日的月份和日期（格式：X月X日）
     */
    public static String getSundayMonthDay(Date currentDate){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        if (Calendar.SUNDAY == week) {
            calendar.add(Calendar.DATE, -1);
        }
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        week = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DATE, calendar.getFirstDayOfWeek()-week);
        // One day before the week's Monday is the preceding Sunday, so any input from a Monday
        // through the following Sunday yields the Sunday just before that Monday.
        calendar.add(Calendar.DATE, -1);
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        return month + "月" + date + "日";
    }
}
