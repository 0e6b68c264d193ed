/*
 * Row model for a woken classmate, with a countdown. Each consumeRemainMills call lowers
 * wakeRemainMills by one second, and isRemainWakeTime switches the row to the failed state once
 * the time reaches zero. The result adapter reads the status code, the color resource and the
 * status text.
 */
package com.fennorix.psdapp.student.myinfo.more.wake;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class WakeUpClassmate {
    private String wakeUserName;
    private String endTime;
    private String wakeStatus;
    private int status;
    /**
     * Holds a color resource id, such as R.color.wake_fail, not a resolved color value.
     */
    private int statusColor;
    private long wakeRemainMills;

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

    public void consumeRemainMills() {
        // The value is not clamped, so it can go below zero; for example, 2500 becomes -500 after
        // three calls.
        wakeRemainMills -= 1000;
    }

    public boolean isRemainWakeTime() {
        // Has a side effect: at zero or below it marks the row failed (status 2) before returning
        // false.
        if (wakeRemainMills <= 0) {
            wakeFail();
            return false;
        }
        return true;
    }

    public void wakeFail() {
        setStatus(2);
        setStatusColor(R.color.wake_fail);
        setWakeStatus("唤醒失败");
    }

    public String getWakeRemainTime() {
        return Util.formatDuration(wakeRemainMills);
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
