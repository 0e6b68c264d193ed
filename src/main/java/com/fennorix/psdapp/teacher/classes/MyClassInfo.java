/*
 * Holds one class for reading only: id, name, school, master name and logo address. All of them
 * are strings that stay null when the data leaves them out, and even classId is text, not a
 * number.
 */
package com.fennorix.psdapp.teacher.classes;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * One of the teacher's classes as the class list sends it.
 */
@NotProguard
public class MyClassInfo {
    private String classId;
    private String className;
    private String schoolName;
    private String masterName;
    private String logoUrl;

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getMasterName() {
        return masterName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
