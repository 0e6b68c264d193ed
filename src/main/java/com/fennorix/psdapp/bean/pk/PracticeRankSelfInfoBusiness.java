/*
 * Holds the current user's id, true name and right-answer count. getTrueName maps a name that
 * StringUtil.isEmpty rejects to "".
 */
package com.fennorix.psdapp.bean.pk;

import com.fennorix.android.util.StringUtil;

public class PracticeRankSelfInfoBusiness {
    private long userId;
    private String trueName;
    private int rightSum;

    public long getUserId() {
        return userId;
    }

    public String getTrueName() {
        return (StringUtil.isEmpty(new String[]{trueName}))?"":trueName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    /**
     * Raw count; no suffix is added here.
     */
    public int getRightSum() {
        return rightSum;
    }

    public void setRightSum(int rightSum) {
        this.rightSum = rightSum;
    }
}
