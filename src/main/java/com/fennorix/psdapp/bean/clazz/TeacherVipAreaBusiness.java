/*
 * Holds a user's id, name, member flag value and member grade, matching StudentVipAreaBusiness
 * without the reward totals.
 */
package com.fennorix.psdapp.bean.clazz;

import com.fennorix.android.util.ConvertUtil;

/**
 * 老师端vip区域
 */
public class TeacherVipAreaBusiness {
        /**
         * The numeric fields read 0 until set.
         */
        private long userId;
        private String trueName;
        private long privilegeValue;
        private int userGrade;

    public long getUserId() {

        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }



    public String getTrueName() {
        // Returns "" when ConvertUtil.isEmpty reports the name in the one-element array as empty;
        // otherwise returns the stored name.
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
}
