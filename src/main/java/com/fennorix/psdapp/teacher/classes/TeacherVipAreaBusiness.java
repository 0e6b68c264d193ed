/*
 * Holds one student record as parsed from the response's list: id, name, privilegeValue and
 * userGrade. The presenter reads privilegeValue as an expiry time in epoch milliseconds and
 * userGrade as the membership kind.
 */
package com.fennorix.psdapp.teacher.classes;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class TeacherVipAreaBusiness {

    private long userId ;
    private String trueName;
    private long privilegeValue;
    private int userGrade;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Gives "" in place of an empty name, so the row's name text is never filled from a missing
     * value.
     */
    public String getTrueName() {
        return StringUtil.isEmpty(trueName) ? "" : trueName;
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
}
