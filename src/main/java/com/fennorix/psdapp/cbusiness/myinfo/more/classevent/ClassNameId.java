/*
 * Holds one entry of the class picker, with a selection flag.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.classevent;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * A class in the class picker: id, name and whether it is the chosen one.
 */
@NotProguard
public class ClassNameId {
    private String id;
    private String name;
    private boolean isSelect;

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

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Sets only this entry; nothing here clears the flag on other entries, so keeping a single
     * choice is up to the caller.
     */
    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
