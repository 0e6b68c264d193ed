/*
 * Holds the gift box offer window as two unparsed strings; the caller compares them with the
 * current time.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.giftbox;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * The gift box offer period, times as yyyy-MM-dd HH:mm:ss.
 */
@NotProguard
public class GiftBoxEntity {
    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
