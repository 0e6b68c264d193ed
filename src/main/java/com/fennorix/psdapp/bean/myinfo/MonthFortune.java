/*
 * Holds one month of an account: income and cost totals, a timestamp, and derived year, month and
 * balance fields. surplus and getYearAndMonth fill the derived fields from the raw ones, so they
 * must be called before getXumi, getYear or getMonth return meaningful values.
 */
package com.fennorix.psdapp.bean.myinfo;

import com.fennorix.android.util.DateUtils;

public class MonthFortune {

    private int incomeTotal;
    private int costTotal;
    private long time;
    private long monthAccountId;

    private String year;
    private String month;
    private int xumi;
    private int type;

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

    public void surplus() {
        // Example: income 100 and cost 30 give 70. A cost of 120, or any negative total, gives -1,
        // which marks an invalid balance.
        if (incomeTotal < 0 || costTotal < 0 || costTotal > incomeTotal) {
            xumi = -1;
        } else
            xumi = incomeTotal - costTotal;
    }

    public void getYearAndMonth() {
        // Despite the get prefix it returns nothing. It writes a four-digit year and a two-digit
        // month string from time using DateUtils.formatDate.
        year = DateUtils.formatDate(time, "yyyy");
        month = DateUtils.formatDate(time, "MM");
    }

    public long getMonthAccountId() {
        return monthAccountId;
    }

    public void setMonthAccountId(long monthAccountId) {
        this.monthAccountId = monthAccountId;
    }
}
