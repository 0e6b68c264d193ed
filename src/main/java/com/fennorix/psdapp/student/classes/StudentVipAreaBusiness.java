/*
 * Holds one entry of the VIP area response's "list" array as read by response.getAsList in the
 * presenter, which converts it into a StudentVipArea row.
 */
package com.fennorix.psdapp.student.classes;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class StudentVipAreaBusiness {

    private long userId;
    private String trueName;
    /**
     * Passed to formatRemainTime as an expiry time in milliseconds and compared with
     * System.currentTimeMillis.
     */
    private long privilegeValue;

    /**
     * Values 10, 20, 30 and 40 pick the grade styles in applyVipStyle; any other value gets the
     * expired styling and a hidden grade icon.
     */
    private int userGrade;
    private int xueMi;
    private int points;


    public StudentVipAreaBusiness() {
    }


    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTrueName() {
        // An empty or null name becomes "", so the row's name text is never null.
        if (StringUtil.isEmpty(trueName)) {
            return "";
        }
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public long getPrivilegeValue() {
        return privilegeValue;
    }

    public void setPrivilegeValue(long privilegeValue) {
        this.privilegeValue = privilegeValue;
    }

    public int getUserGrade() {
        return userGrade;
    }

    public void setUserGrade(int userGrade) {
        this.userGrade = userGrade;
    }

    public int getXueMi() {
        return xueMi;
    }

    public void setXueMi(int xueMi) {
        this.xueMi = xueMi;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
