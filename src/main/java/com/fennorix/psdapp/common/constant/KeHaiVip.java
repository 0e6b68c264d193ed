/*
 * Plain data holder for one membership privilege: user type, user grade, a privilege code, that
 * privilege's numeric value as a long and its name. Each field is read and written through a
 * getter and setter with no checks.
 */
package com.fennorix.psdapp.common.constant;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class KeHaiVip {
    //用户类型
    private int userType;
    //会员特权码
    private int privlegeCode;
    //特权对应的数值
    private long privilegeValue;
    //特权名
    private String privilegeName;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    private int userGrade;

    public int getUserGrade() {
        return userGrade;
    }

    public void setUserGrade(int userGrade) {
        this.userGrade = userGrade;
    }

    public int getPrivlegeCode() {
        return privlegeCode;
    }

    public void setPrivlegeCode(int privlegeCode) {
        this.privlegeCode = privlegeCode;
    }

    public long getPrivilegeValue() {
        return privilegeValue;
    }

    public void setPrivilegeValue(long privilegeValue) {
        this.privilegeValue = privilegeValue;
    }

    public String getPrivilegeName() {
        return privilegeName;
    }

    public void setPrivilegeName(String privilegeName) {
        this.privilegeName = privilegeName;
    }

    @Override
    public String toString() {
        // Prints user type, privilege code, privilege value and the privilege name in single
        // quotes; userGrade is not included, and a null name prints as null.
        return "KeHaiVip{" +
                "userType=" + userType +
                ", privlegeCode=" + privlegeCode +
                ", privilegeValue=" + privilegeValue +
                ", privilegeName='" + privilegeName + '\'' +
                '}';
    }
}
