/*
 * Read-only holder of one ranked student: a long user id, a true name and an int rank, reachable
 * through getters only.
 */
package com.fennorix.psdapp.cbusiness.myinfo.performanceranking;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * A student in the rank list around the current user.
 */
@NotProguard
public class MyRankListEntity {
    private long userId;
    private String trueName;
    private int rank;

    public long getUserId() {
        return userId;
    }

    public String getTrueName() {
        return trueName;
    }

    public int getRank() {
        return rank;
    }
}
