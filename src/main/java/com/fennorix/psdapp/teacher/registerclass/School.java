/*
 * School record in which only select can change. department may hold several section codes at
 * once, so a caller checking for one section must split it on commas.
 */
package com.fennorix.psdapp.teacher.registerclass;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * A school found by area or by name. department lists its section codes separated by commas
 * (20201 primary, 20202 junior high, 20203 senior high); lengthOfSchooling is its schooling code.
 */
@NotProguard
public class School {
    private long schoolID;
    private String schoolName;
    /**
     * For example, "20201,20202" is a school with primary and junior high sections.
     */
    private String department;
    private String lengthOfSchooling;
    /**
     * Marks the school picked in a selection list.
     */
    private boolean select;

    public long getSchoolID() {
        return schoolID;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getDepartment() {
        return department;
    }

    public String getLengthOfSchooling() {
        return lengthOfSchooling;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
