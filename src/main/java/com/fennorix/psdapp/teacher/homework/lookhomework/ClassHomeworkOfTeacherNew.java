/*
 * Plain mutable holder filled through setters. arrangeHomework starts as true, so a card whose
 * flag is never set counts as one with homework.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import com.fennorix.psdapp.common.annotation.NotProguard;
import com.fennorix.psdapp.teacher.homework.acertainclass.ClassItemHomeworkOfTeacherNew;

import java.util.List;

/**
 * 教师作业首页的一个班级卡片：班级与该班最近的作业。arrangeHomework 为 false 表示该班还没有
 * 布置作业。
 */
@NotProguard
public class ClassHomeworkOfTeacherNew {
    private long classID;
    private String className;
    /**
     * Defaults to true: only an explicit setArrangeHomework(false) marks the class as having none.
     */
    private boolean arrangeHomework = true;
    /**
     * Null until setHomeworks is called. The getter returns this same list, so changes made
     * through it show on the card.
     */
    private List<ClassItemHomeworkOfTeacherNew> homeworks;

    public long getClassID() {
        return classID;
    }

    public void setClassID(long classID) {
        this.classID = classID;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public boolean isArrangeHomework() {
        return arrangeHomework;
    }

    public void setArrangeHomework(boolean arrangeHomework) {
        this.arrangeHomework = arrangeHomework;
    }

    public List<ClassItemHomeworkOfTeacherNew> getHomeworks() {
        return homeworks;
    }

    public void setHomeworks(List<ClassItemHomeworkOfTeacherNew> homeworks) {
        this.homeworks = homeworks;
    }
}
