/*
 * Read-only ranking row with no setters. rank is stored as the server gives it and is not computed
 * here from bePraisedNum.
 */
package com.fennorix.psdapp.cbusiness.classes;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * One student of the class popularity ranking.
 */
@NotProguard
public class PraiseRank {
    private long userId;
    private String trueName;
    private int rank;
    private int bePraisedNum;

    public long getUserId() {
        return userId;
    }

    public String getTrueName() {
        return trueName;
    }

    public int getRank() {
        return rank;
    }

    public int getBePraisedNum() {
        return bePraisedNum;
    }
}
