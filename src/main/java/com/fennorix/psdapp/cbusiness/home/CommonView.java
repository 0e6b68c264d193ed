/*
 * A LitePal model for the home screen's Common entries and their view version, stored as database
 * rows.
 */
package com.fennorix.psdapp.cbusiness.home;

import com.fennorix.psdapp.common.annotation.NotProguard;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * The home screen's Common entries and their view version as the server sends them; kept per user identity.
 */
@NotProguard
public class CommonView extends DataSupport {
    /**
     * Has no getter here, so only LitePal or field-level filling sets it.
     */
    private String userIdentity;
    private List<Actions> actions;
    private String viewVersionCode;

    public List<Actions> getActions() {
        return actions;
    }

    public String getViewVersionCode() {
        return viewVersionCode;
    }
}
