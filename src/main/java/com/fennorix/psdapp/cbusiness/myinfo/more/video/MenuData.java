/*
 * Mutable holder of one menu choice: a string id and name plus a chosen flag that defaults to
 * false.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.video;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * One choice of a filter menu; isOk marks the chosen one.
 */
@NotProguard
public class MenuData {
    private String id;
    private String name;
    private boolean isOk;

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

    public boolean isOk() {
        return isOk;
    }

    /**
     * The setter is named setIsOk while the getter is isOk; both work on the same isOk field.
     */
    public void setIsOk(boolean isOk) {
        this.isOk = isOk;
    }
}
