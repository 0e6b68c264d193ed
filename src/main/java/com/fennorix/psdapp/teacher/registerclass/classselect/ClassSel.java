/*
 * Class choice in which classID is a String while gradeID is an int. select and className are the
 * only fields that can be changed.
 */
package com.fennorix.psdapp.teacher.registerclass.classselect;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * A class of a school that a teacher can join; select marks the one picked.
 */
@NotProguard
public class ClassSel {
    private String classID;
    private String className;
    private int gradeID;
    /**
     * Marks the class the teacher picked.
     */
    private boolean select;

    public String getClassID() {
        return classID;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getGradeID() {
        return gradeID;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
