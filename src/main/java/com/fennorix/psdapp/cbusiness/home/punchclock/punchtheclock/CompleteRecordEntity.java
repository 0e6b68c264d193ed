/*
 * Holds what the server returns after a punch-in: record and user ids and day counts. days and
 * targetDays may be null.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.punchtheclock;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * The record the server keeps after a punch-in.
 */
@NotProguard
public class CompleteRecordEntity {
    private long recordId;
    private long userId;
    private Integer days;
    private Integer targetDays;

    public long getRecordId() {
        return recordId;
    }

    public long getUserId() {
        return userId;
    }

    public Integer getDays() {
        return days;
    }

    public Integer getTargetDays() {
        return targetDays;
    }
}
