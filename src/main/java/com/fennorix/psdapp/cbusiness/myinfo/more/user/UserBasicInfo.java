/*
 * Read-only holder of a user's true name and int type; this class has no setters and never checks
 * the type's range.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.user;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * Basic information of a user: name and type (0 student, 1 teacher).
 */
@NotProguard
public class UserBasicInfo {
    private String trueName;
    private int type;

    public String getTrueName() {
        return trueName;
    }

    public int getType() {
        return type;
    }
}
