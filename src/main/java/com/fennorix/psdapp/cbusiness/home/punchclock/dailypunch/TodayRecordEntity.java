/*
 * Holds one row of today's punch-in list. handleData works out the VIP badge to show beside the
 * name. The badge appears only while the privilege lasts, and its result is kept in
 * handleUserGrade for the view to read.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.dailypunch;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * One punch-in record of today's list; handleData turns the VIP grade into the badge shown beside the name.
 */
@NotProguard
public class TodayRecordEntity {
    private long recordId;
    private long userId;
    private String trueName;
    private String schoolName;
    private Integer days;
    private Integer targetDays;
    private Integer likeNum;
    private Integer encouragementNum;
    private Integer totalLikeNum;
    private Integer totalEncouragementNum;
    private String createTime;
    private int userGrade;
    private long privilegeValue;
    /**
     * Holds a drawable resource id, not a grade; 0 means no badge.
     */
    private int handleUserGrade;

    public long getRecordId() {
        return recordId;
    }

    public long getUserId() {
        return userId;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public Integer getDays() {
        return days;
    }

    public Integer getTargetDays() {
        return targetDays;
    }

    public Integer getLikeNum() {
        return likeNum;
    }

    public Integer getEncouragementNum() {
        return encouragementNum;
    }

    public Integer getTotalLikeNum() {
        return totalLikeNum;
    }

    public Integer getTotalEncouragementNum() {
        return totalEncouragementNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getUserGrade() {
        return userGrade;
    }

    public long getPrivilegeValue() {
        return privilegeValue;
    }

    public int getHandleUserGrade() {
        return handleUserGrade;
    }

    /**
     * Below grade 10 no badge; 10-19 vip_common, 20-29 vip_silver, 30-39 vip_gold, 40 and up vip_svip.
     * The badge is 0 unless privilegeValue (ms) lies in the future.
     */
    public void handleData(int grade, long privilegeValue) {
        // Reads only its arguments, not the userGrade and privilegeValue fields, so the caller
        // passes those values in itself. A negative grade, like anything below 10, leaves src at
        // 0.
        int src = 0;
        if (grade >= 10 && grade < 20) {
            src = R.drawable.vip_common;
        } else if (grade >= 20 && grade < 30) {
            src = R.drawable.vip_silver;
        } else if (grade >= 30 && grade < 40) {
            src = R.drawable.vip_gold;
        } else if (grade >= 40) {
            src = R.drawable.vip_svip;
        }
        // Example: grade 25 with privilegeValue one hour ahead gives R.drawable.vip_silver. The
        // same grade with privilegeValue equal to now or earlier gives 0.
        handleUserGrade = privilegeValue - System.currentTimeMillis() <= 0 ? 0 : src;
    }
}
