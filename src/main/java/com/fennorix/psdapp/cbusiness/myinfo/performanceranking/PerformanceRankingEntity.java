/*
 * Read-only holder of one ranking row: long user id, true name, int rank and int awardSum, exposed
 * by getters only; the numbers are 0 when unset.
 */
package com.fennorix.psdapp.cbusiness.myinfo.performanceranking;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * A row of the class performance ranking.
 */
@NotProguard
public class PerformanceRankingEntity {
    private long userId;
    private String trueName;
    private int rank;
    private int awardSum;

    public long getUserId() {
        return userId;
    }

    public String getTrueName() {
        return trueName;
    }

    public int getRank() {
        return rank;
    }

    public int getAwardSum() {
        return awardSum;
    }
}
