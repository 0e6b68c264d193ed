/*
 * Mutable holder of a province's id and name as strings, with plain getters and setters that
 * accept any value, null included.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.video;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * A province in the area filter: code and name.
 */
@NotProguard
public class Province {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
