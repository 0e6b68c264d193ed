/*
 * Holds one week for the panel: its begin and end time, the rules last loaded for it, and whether
 * a request for it is in flight.
 */
package com.fennorix.psdapp.teacher.myinfo.xuemidetail;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.util.List;

@NotProguard
public class WeekXueMiDetail {
    /**
     * 周期时间
     */
    private long[] timeLimit;
    /**
     * 周期对应规则学米展示用
     */
    private List<WeekRuleXueMiDetail> mRuleDetail;
    /**
     * 本周数据是否正在载入
     */
    private boolean isLoad = false;

    public WeekXueMiDetail(){}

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

    /**
     * The presenter sets this true in the request's onStart and false in its onFinish, and reuses
     * stored rules only while it is true.
     */
    public void setLoad(boolean load) {
        isLoad = load;
    }
}
