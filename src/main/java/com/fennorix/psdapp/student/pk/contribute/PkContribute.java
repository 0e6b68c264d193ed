package com.fennorix.psdapp.student.pk.contribute;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 名称 :班级闯关排名 (one entry of the reply list): levels passed, right answers, and whether the
 * current user has liked this classmate.
 */
@NotProguard
public class PkContribute {

    private long userId;
    private String trueName;
    private int breakLevel;
    private int rightSum;
    private boolean spark;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public int getBreakLevel() {
        return breakLevel;
    }

    public void setBreakLevel(int breakLevel) {
        this.breakLevel = breakLevel;
    }

    public int getRightSum() {
        return rightSum;
    }

    public void setRightSum(int rightSum) {
        this.rightSum = rightSum;
    }

    public boolean isSpark() {
        return spark;
    }

    public void setSpark(boolean spark) {
        this.spark = spark;
    }
}
