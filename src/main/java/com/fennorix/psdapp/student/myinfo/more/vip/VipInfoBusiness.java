/*
 * Describes one fixed row of the VIP screen: a background image resource, a day count and a list
 * of user entries. The list may be null until data arrives.
 */
package com.fennorix.psdapp.student.myinfo.more.vip;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.util.List;

@NotProguard
public class VipInfoBusiness {
    private int bgResId = 0;
    private int days = 0;
    /**
     * Null for rows built without users, so readers check for emptiness before using it.
     */
    private List<VipInfoDetail> mUserInfoList;
    public VipInfoBusiness(int bgResId, int days,
                           List<VipInfoDetail> userInfoList) {
        this.bgResId = bgResId;
        this.days = days;
        this.mUserInfoList = userInfoList;
    }
    public int getBgResId() {
        return bgResId;
    }
    public void setBgResId(int bgResId) {
        this.bgResId = bgResId;
    }
    public int getDays() {
        return days;
    }
    public void setDays(int days) {
        this.days = days;
    }
    public List<VipInfoDetail> getUserInfoList() {
        return mUserInfoList;
    }
    public void setUserInfoList(List<VipInfoDetail> userInfoList) {
        this.mUserInfoList = userInfoList;
    }
}
