package com.fennorix.psdapp.bean.more.wake;

import com.fennorix.android.util.ConvertUtil;

/**
 * Keeps the current user's wake statistics in one shared instance from getInstance: attempt count,
 * success count and wake-card count. It offers string forms of them plus in-place counters. The
 * counters are boxed Integer fields, so each must be set before consumeOnWakeCard, addWakeCard or
 * addWakeCount unboxes it, or a NullPointerException is thrown.
 */
public class WakeUserInfoConstant {
    private static WakeUserInfoConstant wakeUserInfoConstant;

    /**
     * Creates the instance on the first call and returns the same one afterwards, so all callers
     * see and change the same counts.
     */
    public static WakeUserInfoConstant getInstance() {
        if (wakeUserInfoConstant == null) {// 防止不要的创建
            synchronized (WakeUserInfoConstant.class) {
                wakeUserInfoConstant = new WakeUserInfoConstant();
            }
        }
        return wakeUserInfoConstant;
    }

    private Integer times; // 唤醒次数
    private Integer successTimes;
    private Integer wakeupCardNum;// 唤醒卡数量
    // 唤醒次数
    public String getTimesStr(){
        // Conversion goes through ConvertUtil.intToString, which receives the boxed value as it
        // is.
        return ConvertUtil.intToString(times);
    }
    public String getSuccessTimesStr(){
        return ConvertUtil.intToString(successTimes);
    }
    // 唤醒卡数量string
    public String getWakeupCardNumStr(){
        return ConvertUtil.intToString(wakeupCardNum);
    }
    public Integer getTimes() {
        return times;
    }

    public Integer getSuccessTimes() {
        return successTimes;
    }

    public Integer getWakeupCardNum() {
        return wakeupCardNum;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    public void setSuccessTimes(Integer successTimes) {
        this.successTimes = successTimes;
    }

    public void setWakeupCardNum(Integer wakeupCardNum) {
        this.wakeupCardNum = wakeupCardNum;
    }
    /**
     * An int argument picks this overload and an Integer argument picks the one above. Both store
     * the same field.
     */
    public void setWakeupCardNum(int wakeupCardNum){
        this.wakeupCardNum = wakeupCardNum;
    }
    public void consumeOnWakeCard(){
        // Subtracts one card per use, and nothing stops the count going below zero.
        wakeupCardNum-=1;
    }
    public void addWakeCard(int wakeCardNum){
        // Example: 3 cards plus a purchase of 2 gives 5.
        wakeupCardNum+=wakeCardNum;
    }

    public void addWakeCount(){
        times+=1;
    }
}
