/*
 * Holds one entry of a student's xuemi history: amount, sign display, memo, time of occurrence,
 * running total and a type code.
 */
package com.fennorix.psdapp.bean.myinfo;

import com.fennorix.android.util.TimeUtils;

public class StudentWealthDetail {
    private int xueMi;
    private String dealXuemi;//分数的处理 +1或者-1
    /**
     * Defaults to false until a caller marks the entry as an addition.
     */
    private boolean isAddXuemi = false;
    private String memo;
    private long occurrenceTime;//发生时间
    private int total;
    /**
     * Starts at 0 rather than null, so it unboxes without error until setType(null) is called.
     */
    private Integer type = 0;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getXueMi() {
        return xueMi;
    }

    public void setXueMi(int xueMi) {
        this.xueMi = xueMi;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getDealXuemi() {
        return dealXuemi;
    }

    public void setDealXuemi(String dealXuemi) {
        this.dealXuemi = dealXuemi;
    }

    public boolean isAddXuemi() {
        return isAddXuemi;
    }

    public void setAddXuemi(boolean addXuemi) {
        isAddXuemi = addXuemi;
    }

    public String getOccurrenceTime() {
        // Formats the stored epoch value with the pattern yyyy-MM-dd HH:mm:ss on every call. The
        // raw long is only readable through this text.
        return TimeUtils.formatTime(occurrenceTime, "yyyy-MM-dd HH:mm:ss");
    }

    public void setOccurrenceTime(long occurrenceTime) {
        this.occurrenceTime = occurrenceTime;
    }
}
