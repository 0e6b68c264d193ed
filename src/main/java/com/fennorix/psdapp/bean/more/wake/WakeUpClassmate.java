/*
 * Tracks one classmate being woken, with a countdown in milliseconds. A caller ticks the countdown
 * with consumeRemainMills and then asks isRemainWakeTime. Once the time reaches zero or below,
 * that check switches the status fields to the failed state. The status code, colour resource and
 * text are three separate fields that wakeFail updates together.
 */
package com.fennorix.psdapp.bean.more.wake;

import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;

public class WakeUpClassmate {
    private String wakeUserName; //用户姓名
    private int status;// 互唤状态
    private String wakeStatus;//互换状态
    /**
     * Holds a color resource id, as wakeFail stores R.color.wake_fail, not a resolved ARGB value.
     */
    private int statusColor;// 互唤状态的颜色
    private String endTime;
    private long wakeRemainMills;// 睡美人剩余时间毫秒数

    public String getWakeStatus() {
        return wakeStatus;
    }

    public void setWakeStatus(String wakeStatus) {
        this.wakeStatus = wakeStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(int statusColor) {
        this.statusColor = statusColor;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    // 扣动睡美人时间 (每次扣动1秒)
    public  void consumeRemainMills(){
        // Example: 1500 becomes 500 after one call and -500 after two, since nothing stops it
        // going below zero.
        wakeRemainMills-= 1*1000;
    }
    /**
     * Not a pure query: when the countdown is at or below zero it also calls wakeFail, and it does
     * so again on every later call.
     */
    public  boolean isRemainWakeTime(){
        boolean isReamin = true;
        if(wakeRemainMills<=0){
            isReamin = false;
            wakeFail();
        }
        return  isReamin;
    }
    // 唤醒失败
    public void wakeFail(){
        // Status 2 marks failure. The colour and text are set alongside, so views reading any of
        // the three fields agree.
        setStatus(2);
        setStatusColor(R.color.wake_fail);
        setWakeStatus("唤醒失败");
    }

    public String getWakeRemainTime(){
        // The text comes from StringUtils.formatMillis and is recomputed on every call from the
        // current countdown.
        return StringUtils.formatMillis(wakeRemainMills);
    }

    public void setWakeRemainMills(long wakeRemainMills) {
        this.wakeRemainMills = wakeRemainMills;
    }

    public String getWakeUserName() {
        return wakeUserName;
    }

    public void setWakeUserName(String wakeUserName) {
        this.wakeUserName = wakeUserName;
    }

    public long getWakeRemainMills() {
        return wakeRemainMills;
    }
}
