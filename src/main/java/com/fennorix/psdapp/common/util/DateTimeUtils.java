/*
 * Builds week ranges and labels for weekly statistics. getRecentWeeks steps back week by week from
 * the last full Monday-to-Sunday week and tags each range with its month and its week number
 * within that month. The single-week helpers move the current Unix time back by whole weeks and
 * leave parsing and formatting to TimeUtils.
 */
package com.fennorix.psdapp.common.util;

import android.annotation.SuppressLint;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.cbusiness.classes.statisticslearning.selectstatisticslearning.DateEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description:周统计时间段生成
 */
public class DateTimeUtils {
    private static long MILLIS_PER_DAY = 24 * 3600 * 1000;
    private static int SECONDS_PER_WEEK = 7 * 24 * 3600;

    @SuppressLint("SimpleDateFormat")
    private static final DateFormat fullDateFormat = new SimpleDateFormat("yyyy.MM.dd");


    @SuppressLint("SimpleDateFormat")
    private static final DateFormat yearFormat = new SimpleDateFormat("yyyy");

    @SuppressLint("SimpleDateFormat")
    private static final DateFormat monthFormat = new SimpleDateFormat("MM");

    public static List<DateEntity> getRecentWeeks() {
        List<DateEntity> dateGroups = new ArrayList<>();
        boolean isEnough = false;
        int maxMonth = 0;

        Calendar cal = Calendar.getInstance();
        Date today = new Date();
        cal.setTime(today);

        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // Converts Calendar's Sunday=1..Saturday=7 into Monday=1..Sunday=7, so going back that
        // many days lands on the previous Sunday; e.g. a Wednesday (3) goes back three days.
        if (dayOfWeek == 1) {
            dayOfWeek = 7;
        } else {
            dayOfWeek -= 1;
        }
        Date currWeekEndTime = new Date(today.getTime() - dayOfWeek * MILLIS_PER_DAY);
        while (!isEnough) {
            if (dateGroups.size() != 0) {
                // Each entry after the first moves back exactly seven days, and the current time
                // of day is kept throughout.
                currWeekEndTime = new Date(currWeekEndTime.getTime() - 7 * MILLIS_PER_DAY);
            }
            cal.setTime(currWeekEndTime);
            DateEntity date = new DateEntity();
            // A week counts toward the month its Sunday end date falls in.
            date.month = cal.get(Calendar.MONTH) + 1;
            date.endDate = currWeekEndTime;
            date.startDate = new Date(currWeekEndTime.getTime() - 6 * MILLIS_PER_DAY);

            dateGroups.add(date);

            if (dateGroups.size() == 10) {
                maxMonth = date.month;
            }

            // Collection runs past ten weeks until one falls in a different month from the tenth,
            // so the tenth week's number can be counted from the real start of its month.
            if (dateGroups.size() > 10 && maxMonth != date.month) {
                isEnough = true;
            }
        }
        // Numbering runs from oldest to newest and skips the extra boundary week; the count
        // restarts at 1 when the month changes, so the first three weeks ending in a month get 1,
        // 2 and 3.
        int currMonth = dateGroups.get(dateGroups.size() - 2).month;
        int weekNum = 0;
        for (int i = dateGroups.size() - 2; i >= 0; i--) {
            DateEntity months = dateGroups.get(i);
            if (currMonth != months.month) {
                weekNum = 1;
            } else {
                weekNum++;
            }
            months.weekNum = weekNum;
            currMonth = months.month;
        }
        // Only the ten newest weeks are returned, newest first, as a view backed by dateGroups.
        return dateGroups.subList(0, 10);
    }

    public static String formatWeekTitle(int i) {
        // Takes the year and month of the end of the week that lies i weeks back, with the week
        // end computed by TimeUtils.
        Date date = TimeUtils.parseDateTime(TimeUtils.getWeekEndDateTime(getWeekStartDate(i)));

        return yearFormat.format(date) + "年" + monthFormat.format(date) + "月";
    }

    public static String getWeekLabel(int i) {
        return TimeUtils.getWeekRangeText(getWeekStartDate(i));
    }

    /**
     * 当前时间往前推 i 周的时间
     */
    public static Date getWeekStartDate(int i) {

        // Subtracts i weeks of seconds from the current Unix seconds, then formats and parses the
        // result to get a Date; i = 1 gives a moment seven days earlier.
        return TimeUtils.parseDateTime(TimeUtils.formatUnixTime(StringUtil.valueOf(Integer.valueOf((int) TimeUtils.getCurrentUnixSeconds() - SECONDS_PER_WEEK * i))));
    }

}
