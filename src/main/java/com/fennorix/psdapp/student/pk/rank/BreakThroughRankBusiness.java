package com.fennorix.psdapp.student.pk.rank;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 名称 :闯关排行 (one entry of the reply list, or the reply's "userInfo")
 */
@NotProguard
public class BreakThroughRankBusiness {

    private long userId;
    private String trueName;
    private int rightSum;
    private String schoolName;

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

    public int getRightSum() {
        return rightSum;
    }

    public void setRightSum(int rightSum) {
        this.rightSum = rightSum;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
