/*
 * Data holder for one wake-card good, taken from the list in the good-info response. The boxed
 * Integer fields stay null when a value is absent.
 */
package com.fennorix.psdapp.student.myinfo.more.wake;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class WakeCard {
    private String goodCode;
    private Integer dayLimitNum;
    private Integer price;
    private Integer haveBuySum;
    /**
     * Count to exchange. It starts at 1, is set from the buy view before an exchange, and is reset
     * to 1 after a successful one.
     */
    private int exChangeCount = 1;

    public String getGoodCode() {
        return goodCode;
    }

    public void setGoodCode(String goodCode) {
        this.goodCode = goodCode;
    }

    public Integer getDayLimitNum() {
        return dayLimitNum;
    }

    public void setDayLimitNum(Integer dayLimitNum) {
        this.dayLimitNum = dayLimitNum;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getHaveBuySum() {
        return haveBuySum;
    }

    public void setHaveBuySum(Integer haveBuySum) {
        this.haveBuySum = haveBuySum;
    }

    public int getExChangeCount() {
        return exChangeCount;
    }

    public void setExChangeCount(int exChangeCount) {
        this.exChangeCount = exChangeCount;
    }
}
