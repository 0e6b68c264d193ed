/*
 * A LitePal model for the home screen's Activity entries, which can be saved and queried as
 * database rows. It has no setters, so the fields are filled from outside.
 */
package com.fennorix.psdapp.cbusiness.home;

import com.fennorix.psdapp.common.annotation.NotProguard;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * The home screen's Activity entries and their view version as the server sends them; kept per user identity.
 */
@NotProguard
public class ActivityView extends DataSupport {
    private String userIdentity;
    private List<Actions> actions;
    /**
     * startTime and endTime are kept as raw strings; nothing here parses or compares them.
     */
    private String startTime;
    private String endTime;
    private String viewVersionCode;

    public List<Actions> getActions() {
        return actions;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getViewVersionCode() {
        return viewVersionCode;
    }
}
