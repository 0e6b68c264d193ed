/*
 * Holds what the daily card detail screen shows and derives two values for display: days left and
 * the card's date. Both derived values read only the fields, so the setters must run before the
 * getters.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.dailycardDetails;

import com.fennorix.android.util.TimeUitl;
import com.fennorix.psdapp.common.annotation.NotProguard;
import java.io.Serializable;

/**
 * What the daily card detail screen shows; create is true for the card the user has just made.
 */
@NotProguard
public class DailyCardDetailEntity implements Serializable {
    private long recordId;
    private long userId;
    /**
     * days and targetDays are Integer and may be null; getSurplusDays treats null as 0.
     */
    private Integer days;
    private Integer targetDays;
    private String createTime;
    private long currentTimeMillis;
    private boolean create;

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Integer getDays() {
        return days;
    }

    public void setDays(Integer days) {
        this.days = days;
    }

    public Integer getTargetDays() {
        return targetDays;
    }

    public void setTargetDays(Integer targetDays) {
        this.targetDays = targetDays;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrentTimeMillis(long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

    public void setCreate(boolean create) {
        this.create = create;
    }

    /**
     * Days left to the target, never below 0.
     */
    public Integer getSurplusDays() {
        // Example: targetDays 21 and days 5 give 16; days 25 gives -4, which is returned as 0;
        // both null give 0.
        int left = (targetDays == null ? 0 : targetDays) - (days == null ? 0 : days);
        return left > 0 ? left : 0;
    }

    /**
     * The card's date as yyyy-MM-dd: now for a new card, else its create time.
     */
    public String getCreateWeek() {
        // For a new card currentTimeMillis must already be set, or the default 0 is what gets
        // formatted. Otherwise createTime must be set, since only it is parsed.
        return TimeUitl.formatDate(create ? currentTimeMillis : TimeUitl.getlongtime(createTime));
    }
}
