/*
 * Holds one class event's publisher, text and image paths. url stays one raw string, so a caller
 * splits it on commas to get the single paths.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.classevent;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * Detail of one class event as the server sends it under "eventDetailed": publisher, text and image paths (comma separated).
 */
@NotProguard
public class ClassEventDetail {
    private String trueName;
    private String briefOfEvent;
    private String url;

    public String getTrueName() {
        return trueName;
    }

    public String getBriefOfEvent() {
        return briefOfEvent;
    }

    public String getUrl() {
        return url;
    }
}
