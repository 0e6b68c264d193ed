/*
 * Read-only class id and name pair; with no setters, both stay null unless filled from outside the
 * class.
 */
package com.fennorix.psdapp.parents.matchchild;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * A class the child belongs to.
 */
@NotProguard
public class UserClass {
    private String classID;
    private String className;

    public String getClassID() {
        return classID;
    }

    public String getClassName() {
        return className;
    }
}
