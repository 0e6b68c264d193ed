/*
 * Describes one wake-card item on offer: its goods code, daily exchange limit, price, how many
 * were already exchanged today and how many the user is about to exchange.
 */
package com.fennorix.psdapp.bean.more.wake;

public class WakeCard {
    private String goodCode;
    /**
     * The boxed Integer fields may be null, and unboxing a null throws a NullPointerException.
     */
    private Integer dayLimitNum;//当天限定兑换次数
    private Integer price;// 学米
    private Integer haveBuySum;//已兑换次数
    /**
     * Starts at 1, so a new card shows one unit. Nothing here checks it against dayLimitNum or
     * haveBuySum.
     */
    private int exChangeCount=1;// 兑换数量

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
