/*
 * Represents one week in the statistics picker. It carries display strings (month title, week
 * label, date range), start and end dates, and the numeric month, year and week-of-month.
 * getNoCalculateWeekNumDates walks back one week at a time from the last completed Sunday.
 * calculateWeekNum then numbers each week within its month, starting from the oldest entry.
 * getShowItems runs both steps in that order and returns the ten newest weeks. Numbering runs on
 * the full list, which reaches back to the start of the tenth week's month, so that month's count
 * starts at its true first week.
 */
package com.fennorix.psdapp.cbusiness.classes.statisticslearning.selectstatisticslearning;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期对象
 */
@NotProguard
public class DateTimeEntity implements Serializable{
    /**
     * 周
     */
    private String week;
    /**
     * 开始时间和 结束时间
     */
    private String beginTimeAndEndTime;
    /**
     * 开始时间
     */
    public Date startDate;
    /**
     * 结束时间
     */
    public Date endDate;
    /**
     * 月
     */
    private String monthOfYear;
    /**
     * 是否选中
     */
    private boolean isSelect = false;


    public String getMonthOfYear() {
        return monthOfYear;
    }

    public void setMonthOfYear(String monthOfYear) {
        this.monthOfYear = monthOfYear;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getBeginTimeAndEndTime() {
        return beginTimeAndEndTime;
    }

    public void setBeginTimeAndEndTime(String beginTimeAndEndTime) {
        this.beginTimeAndEndTime = beginTimeAndEndTime;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Both dates are formatted as yyyy.MM.dd and joined with a hyphen, for example
     * "yyyy.MM.dd-yyyy.MM.dd". startDate and endDate must both be set before calling.
     */
    public String getDateString(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(startDate)+"-"+format.format(endDate);
    }

    public String getWeekNum(){
        return StringUtil.valueOf(weekNum);
    }

    /**
     * Built from the numeric year and month fields, as year + "年" + month + "月". It does not read
     * the monthOfYear string set through setMonthOfYear.
     */
    public String getMonthOfYearer(){
        return  StringUtil.valueOf(year) + "年" +StringUtil.valueOf(month)+"月";
    }

    /**
     *  选中日期时间所在的月
     */
    public int month;
    /**
     * 选中日期所在的 月的周数
     */
    public int weekNum;

    public int year;


    /**
     * 获取前10个完整 周 以及 之前的
     * @return
     */
    public static List<DateTimeEntity> getShowItems(){

        List<DateTimeEntity> list = getNoCalculateWeekNumDates();

        calculateWeekNum(list);
        // The list always has at least ten entries, because the builder stops only after passing
        // ten and then drops one. subList returns a view backed by that list.
        return list.subList(0,SHOW_COUNT);
    }

    /**
     * 计算月周数
     * @param list
     */
    public static void calculateWeekNum(List<DateTimeEntity> list) {
        int weekNum = 0;
        int lastMonth = 0;

        for (int i = list.size()-1; i >= 0 ; i--) {
            DateTimeEntity date =list.get(i);

            if (lastMonth!=date.month){
                weekNum = 1;
            }else {
                weekNum++;
            }
            date.weekNum = weekNum;
            lastMonth = date.month;
        }


    }

    /**
     * Durations are fixed millisecond counts; every later date step subtracts these values.
     */
    static long ONE_DAY=24*60*60*1000;
    static int SHOW_COUNT =10;

    static long ONE_WEEK = ONE_DAY*7;
    static long SIX_DAYS =  ONE_DAY*6;

    /**
     * 从上一个星期日起逐周往前取数据，直到第10周之后月份发生变化为止
     * @return
     */
    public static List<DateTimeEntity> getNoCalculateWeekNumDates(){


        List<DateTimeEntity> list = new ArrayList<>();
        boolean isComplete = false;
        int lastCompletyMonth=0;
        Date lastSundayDate=null;
        Calendar today = Calendar.getInstance();
        while (!isComplete){
            if (list.size()==0){
                lastSundayDate = getBeforeSunDay();
            }else {
                lastSundayDate = new Date(lastSundayDate.getTime() - ONE_WEEK);
            }
            // The calendar named today is reused only to read the month and year of each Sunday.
            today.setTime(lastSundayDate);

            DateTimeEntity entity = new DateTimeEntity();
            entity.endDate = lastSundayDate;
            entity.startDate = new Date(lastSundayDate.getTime()- SIX_DAYS);
            entity.month = today.get(Calendar.MONTH)+1;
            entity.year = today.get(Calendar.YEAR);
            list.add(entity);

            if (list.size()==SHOW_COUNT){
                lastCompletyMonth = entity.month;
            }
            if (list.size() >SHOW_COUNT &&lastCompletyMonth != entity.month){
                isComplete = true;
            }
        }
        list.remove(list.size()-1) ;

        return list;
    }



    /**
     * 获取离当前日期最接近的星期日
     * @return
     */
    public static Date getBeforeSunDay(){
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        int w = calendar.get(Calendar.DAY_OF_WEEK);
        if (w!=Calendar.SUNDAY ){
            w= w - 1;
        }else {
            w = 7;
        }
        return new Date(date.getTime() - w * ONE_DAY);
    }

}
