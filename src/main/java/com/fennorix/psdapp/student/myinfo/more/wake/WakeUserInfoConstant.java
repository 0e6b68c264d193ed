/*
 * Holds the wake card count and this week's wake and success counts in one shared instance.
 * WakeUpClassmatesPresenter copies the server values in through the setters, and the result
 * activity reads the string getters to draw its header.
 */
package com.fennorix.psdapp.student.myinfo.more.wake;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class WakeUserInfoConstant {

    //唤醒卡张数
    private int wakeupCardNum;
    //本周已经唤醒多少次
    private int times;
    //成功多少次
    private int successTimes;


    private static WakeUserInfoConstant wakeUserInfoConstant;

    /**
     * The instance is created on the first call and returned on later calls.
     */
    public static WakeUserInfoConstant getInstance() {

        if (wakeUserInfoConstant == null) {
            synchronized (WakeUserInfoConstant.class) {
                wakeUserInfoConstant = new WakeUserInfoConstant();
            }
        }

        return wakeUserInfoConstant;
    }




    public String getTimesStr() {
        return StringUtil.valueOf(times);
    }

    public String getSuccessTimesStr() {
        return StringUtil.valueOf(successTimes);
    }

    public String getWakeupCardNumStr() {
        return StringUtil.valueOf(wakeupCardNum);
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

    /**
     * The Integer setters unbox their argument, so passing null throws a NullPointerException.
     */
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
     * An int argument selects this overload and an Integer argument selects the other; both write
     * the same field.
     */
    public void setWakeupCardNum(int num) {
        this.wakeupCardNum = num;
    }

    public void consumeOnWakeCard() {
            // There is no lower bound, so at 0 the count becomes -1.
            wakeupCardNum--;
    }

    public void addWakeCard(int num) {
        wakeupCardNum = wakeupCardNum + num;
    }

    public void addWakeCount() {
        times = times + 1;
    }
}
