/*
 * Read-only code and name pair for one region; with no setters, both stay null unless filled from
 * outside the class.
 */
package com.fennorix.psdapp.parents.matchchild;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * A province or city in the region picker.
 */
@NotProguard
public class Region {
    private String areaCode;
    private String areaName;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }
}
