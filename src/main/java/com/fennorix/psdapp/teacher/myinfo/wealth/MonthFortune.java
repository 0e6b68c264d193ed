/*
 * Holds one month's account record as parsed from the server and derives its display fields from
 * the raw values. surplus() turns the income and cost totals into the xumi amount, and
 * getYearAndMonth() turns time into year and month strings. The model calls both right after
 * parsing, so whatever setYear, setMonth or setXumi stored before then is overwritten.
 */
package com.fennorix.psdapp.teacher.myinfo.wealth;

import com.fennorix.android.util.DateUtil;
import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class MonthFortune {
    /** 年份 */
    private String year;
    /** 月份*/
    private String month;
    /** 账户Id **/
    private long monthAccountId;
    /**
     * Timestamp that getYearAndMonth formats; this class has no setter for it.
     */
    private long time;
    /** 学米 */
    private int xumi;
    /** 类型 */
    private int type;
    /** 总收入*/
    private int incomeTotal;
    /** 总支出*/
    private int costTotal;


    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getXumi() {
        return xumi;
    }

    public void setXumi(int xumi) {
        this.xumi = xumi;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Replaces xumi with income minus cost, or with -1 when either total is negative or cost
     * exceeds income. For example, 100 and 30 give 70, while 30 and 100 give -1. The activity
     * refuses to shift any amount of 0 or less, so a -1 row cannot be shifted.
     */
    public void surplus() {
        if (incomeTotal < 0 || costTotal < 0 || costTotal > incomeTotal) {
            // 异常
            this.xumi = -1;
        } else {
            // 结余
            this.xumi = incomeTotal - costTotal;
        }
    }

    /**
     * Returns nothing: it writes a four-digit year and a two-digit month such as "03", which the
     * activity's formatMonth later turns into "3".
     */
    public void getYearAndMonth() {
        this.year = DateUtil.formatDate(time, "yyyy");
        this.month = DateUtil.formatDate(time, "MM");
    }

    public long getMonthAccountId() {
        return monthAccountId;
    }

    public void setMonthAccountId(long monthAccountId) {
        this.monthAccountId = monthAccountId;
    }
}
