/*
 * Holds one student's id, name, member flag value, member grade and two reward totals; getTrueName
 * is the only getter that alters what was stored.
 */
package com.fennorix.psdapp.bean.clazz;

import com.fennorix.android.util.ConvertUtil;

/**
 *
 * 本月每学生和会员情况
 */
public class StudentVipAreaBusiness {
        private long userId;
        private String trueName;
        private long privilegeValue;
        /**
         * userGrade, xueMi and points are ints that read 0 until set.
         */
        private int userGrade;
        private int xueMi;
        private int points;

    public long getUserId() {

        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }



    public String getTrueName() {
        // Wraps the name in a one-element array for ConvertUtil.isEmpty; when that reports it
        // empty, the getter returns "" instead of the stored value.
        return ConvertUtil.isEmpty(new String[]{trueName})?"":trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public long getPrivilegeValue() {
        return privilegeValue;
    }
    /**
     * 设置获取是否是会员标识
     */

    public void setPrivilegeValue(long privilegeValue) {
        this.privilegeValue = privilegeValue;
    }

    /**
     * 设置获取会员等级
     */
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
