/*
 * Carries a ranking entry (user id, true name and right-answer count). getTrueName returns "" when
 * StringUtil.isEmpty rejects the stored name.
 */
package com.fennorix.psdapp.bean.pk;

import com.fennorix.android.util.StringUtil;

public class PracticeRankPeopleInfoBusiness {
    private long userId;
    private String trueName;
    /**
     * Raw count with no suffix, unlike PracticeRankPeopleInfo's text getter.
     */
    private int rightSum;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTrueName() {
        return (StringUtil.isEmpty(new String[]{trueName}))?"":trueName;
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
}
