/*
 * Holds one week's detail as an array of long time limits, a list of per-rule detail entries and a
 * load flag, all set and read through plain accessors that store and return the given references
 * as they are.
 */
package com.fennorix.psdapp.bean.myinfo;

import java.util.List;

/**
 * 周习米详细
 *
 */

public class WeekXueMiDetail {

    private long[] timeLimit;
    private List<WeekRuleXueMiDetail> mRuleDetail;

    /**
     * Starts false and changes only through setLoad.
     */
    private boolean isLoad;

    public long[] getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(long[] timeLimit) {
        this.timeLimit = timeLimit;
    }

    public List<WeekRuleXueMiDetail> getmRuleDetail() {
        return mRuleDetail;
    }

    public void setmRuleDetail(List<WeekRuleXueMiDetail> mRuleDetail) {
        this.mRuleDetail = mRuleDetail;
    }

    public boolean isLoad() {
        return isLoad;
    }

    public void setLoad(boolean load) {
        isLoad = load;
    }
}
