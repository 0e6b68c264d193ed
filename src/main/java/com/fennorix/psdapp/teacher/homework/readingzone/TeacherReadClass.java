/*
 * Plain mutable holder for one class row. Numeric fields read 0 until set.
 */
package com.fennorix.psdapp.teacher.homework.readingzone;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 教师的一个班级对一篇美文的朗读情况：班级与已朗读的人数
 */
@NotProguard
public class TeacherReadClass {
    private long classId;
    private String className;
    /**
     * An int count of students; it stays 0 for a class whose count was never set.
     */
    private int alreadyCount;

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getAlreadyCount() {
        return alreadyCount;
    }

    public void setAlreadyCount(int alreadyCount) {
        this.alreadyCount = alreadyCount;
    }
}
