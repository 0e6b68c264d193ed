/*
 * A read-only id and name, both null until filled from outside. subjectId is a String here but an
 * Integer in HomeworkContentAbout, so comparing the two needs a conversion.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 科目
 */
@NotProguard
public class Subject implements Serializable {

    private String subjectId;
    private String subjectName;

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
