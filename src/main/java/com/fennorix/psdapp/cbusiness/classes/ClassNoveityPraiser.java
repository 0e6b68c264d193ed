/*
 * Read-only pair of a praiser's id and real name; there are no setters.
 */
package com.fennorix.psdapp.cbusiness.classes;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * Someone who praised a class news item.
 */
@NotProguard
public class ClassNoveityPraiser {
    private long userId;
    private String trueName;

    public long getUserId() {
        return userId;
    }

    public String getTrueName() {
        return trueName;
    }
}
