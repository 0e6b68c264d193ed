/*
 * Public-field holder for a week's date range, the month it falls in, and that week's number
 * within the month.
 */
package com.fennorix.psdapp.cbusiness.classes.statisticslearning.selectstatisticslearning;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.util.Date;

@NotProguard
public class DateEntity {
    public Date startDate;
    public Date endDate;
    /**
     *  选中日期时间所在的月
     */
    public int month;
    /**
     * 选中日期所在的 月的周数
     */
    public int weekNum;
}
