/*
 * Carries four long counters and a day label, stored and returned unchanged by paired getters and
 * setters. The class is Serializable, so an instance can be passed whole, and toString lists all
 * five fields.
 */
package com.fennorix.psdapp.bean.clazz;

import java.io.Serializable;

public class ClassHomepage implements Serializable {

    /**
     * Each counter starts at 0, so a counter that is never set reads as zero.
     */
    private long teacherAssignHomework = 0;
    private long weaknessKnowledge = 0;
    private long studentSubmitHomework = 0;
    private long classWrongQuestion = 0;
    /**
     * dayStr has no default and stays null until set; toString then prints it as null inside the
     * quotes.
     */
    private String dayStr;

    public long getTeacherAssignHomework() {
        return teacherAssignHomework;
    }

    public void setTeacherAssignHomework(long teacherAssignHomework) {
        this.teacherAssignHomework = teacherAssignHomework;
    }

    public long getWeaknessKnowledge() {
        return weaknessKnowledge;
    }

    public void setWeaknessKnowledge(long weaknessKnowledge) {
        this.weaknessKnowledge = weaknessKnowledge;
    }

    public long getStudentSubmitHomework() {
        return studentSubmitHomework;
    }

    public void setStudentSubmitHomework(long studentSubmitHomework) {
        this.studentSubmitHomework = studentSubmitHomework;
    }

    public long getClassWrongQuestion() {
        return classWrongQuestion;
    }

    public void setClassWrongQuestion(long classWrongQuestion) {
        this.classWrongQuestion = classWrongQuestion;
    }

    public String getDayStr() {
        return dayStr;
    }

    public void setDayStr(String dayStr) {
        this.dayStr = dayStr;
    }

    @Override
    public String toString() {
        return "ClassHomepage{" +
                "teacherAssignHomework=" + teacherAssignHomework +
                ", weaknessKnowledge=" + weaknessKnowledge +
                ", studentSubmitHomework=" + studentSubmitHomework +
                ", classWrongQuestion=" + classWrongQuestion +
                ", dayStr='" + dayStr + '\'' +
                '}';
    }
}
