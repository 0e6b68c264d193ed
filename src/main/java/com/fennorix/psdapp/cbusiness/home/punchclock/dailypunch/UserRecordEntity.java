/*
 * Holds the signed-in user's own punch-in totals. It is Serializable so it can be passed between
 * screens.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.dailypunch;

import com.fennorix.psdapp.common.annotation.NotProguard;
import java.io.Serializable;

/**
 * The signed-in user's own punch-in record: days, target, likes and encouragements.
 */
@NotProguard
public class UserRecordEntity implements Serializable {
    private long userId;
    /**
     * isSign is a plain int and reads 0 when absent.
     */
    private int isSign;
    /**
     * The Integer getters return null for missing values, and unboxing null into an int throws.
     */
    private Integer days;
    private Integer targetDays;
    private Integer likeNum;
    private Integer totalLikeNum;
    private Integer totalEncouragementNum;

    public long getUserId() {
        return userId;
    }

    public int getIsSign() {
        return isSign;
    }

    public Integer getDays() {
        return days;
    }

    public Integer getTargetDays() {
        return targetDays;
    }

    public Integer getLikeNum() {
        return likeNum;
    }

    public Integer getTotalLikeNum() {
        return totalLikeNum;
    }

    public Integer getTotalEncouragementNum() {
        return totalEncouragementNum;
    }
}
