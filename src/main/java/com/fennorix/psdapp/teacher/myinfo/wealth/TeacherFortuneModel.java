/*
 * Holds the presenter's state: the accumulated month list, the current-month record, the shift
 * account record, and a balance tracked locally. Every record stored here gets its year, month and
 * surplus derived before anyone reads it.
 */
package com.fennorix.psdapp.teacher.myinfo.wealth;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 标题：老师——学米MVP模型
 * 功能：老师——学米MVP模型
 */
public class TeacherFortuneModel {

    private List<MonthFortune> fortunes;

    private int balance;

    private MonthFortune currentFortune;

    private MonthFortune shiftFortune;

    public TeacherFortuneModel() {
        fortunes = new ArrayList<MonthFortune>();
    }

    /**
     * REFRESH clears the list before appending; any other load type only appends. After that, all
     * rows are processed again, not only the new ones.
     */
    public void addFortunes(List<MonthFortune> fortunes, BasePresenterL.LoadType loadType) {
        switch (loadType) {
            case REFRESH:
                this.fortunes.clear();
                break;
        }
        // A null list would throw a NullPointerException from addAll.
        this.fortunes.addAll(fortunes);
        int size = this.fortunes.size();
        for (int i = 0; i < size; i ++) {
            MonthFortune monthFortune = this.fortunes.get(i);
            // 获取年 月
            monthFortune.getYearAndMonth();
            // 计算剩余学米
            monthFortune.surplus();
        }
    }

    public List<MonthFortune> getFortunes() {
        return fortunes;
    }

    /**
     * Null is ignored, so getCurrentFortune keeps returning the previous record, or null if none
     * was ever stored.
     */
    public void setCurrentFortune(MonthFortune currentFortune) {
        if (currentFortune != null) {
            this.currentFortune = currentFortune;
            this.currentFortune.getYearAndMonth();
            this.currentFortune.surplus();
        }
    }

    public MonthFortune getCurrentFortune() {
        return currentFortune;
    }

    /**
     * Gives the first day of the current month at midnight, by formatting now as year and month,
     * adding "-01 00:00:00" and parsing the result. Any day of a month gives that month's first
     * day.
     */
    public long currentMonthTime() {
        Date now = new Date();
        StringBuilder builder = new StringBuilder();
        builder.append(DateUtil.formatDate(now.getTime(), "yyyy-MM")).append("-01 00:00:00");
        return DateUtil.parseDate(builder.toString(), "yyyy-MM-dd HH:mm:ss");
    }

    public MonthFortune getShiftFortune() {
        return shiftFortune;
    }

    /**
     * surplus must run before the balance is read, because xumi only means the leftover amount
     * after it runs. After this, the balance changes only through addBalance. A null record is
     * stored as null and leaves the balance unchanged.
     */
    public void setShiftFortune(MonthFortune shiftFortune) {
        this.shiftFortune = shiftFortune;
        if (this.shiftFortune != null) {
            this.shiftFortune.surplus();
            this.balance = this.shiftFortune.getXumi();
            this.shiftFortune.getYearAndMonth();
        }
    }

    /**
     * Changes only the local count; nothing is fetched again from the server.
     */
    public void addBalance(int riceCount) {
        balance += riceCount;
    }

    public int getBalance() {
        return balance;
    }
}
