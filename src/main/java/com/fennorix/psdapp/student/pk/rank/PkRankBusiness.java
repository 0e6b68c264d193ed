package com.fennorix.psdapp.student.pk.rank;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 名称 :PK排行 (one entry of the reply list, or the reply's "userInfo")
 */
@NotProguard
public class PkRankBusiness {

    private long userId;
    private String trueName;
    private int wonSum;
    private int lostSum;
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

    public int getWonSum() {
        return wonSum;
    }

    public void setWonSum(int wonSum) {
        this.wonSum = wonSum;
    }

    public int getLostSum() {
        return lostSum;
    }

    public void setLostSum(int lostSum) {
        this.lostSum = lostSum;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
