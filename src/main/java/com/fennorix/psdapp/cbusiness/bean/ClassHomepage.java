/*
 * Holds one class's home-page counts for a single day: homework assigned, weak knowledge points,
 * homework submitted and class wrong questions, plus the day as text. It is a Serializable bean
 * with no logic beyond its accessors and toString. Every count starts at 0 until set.
 */
package com.fennorix.psdapp.cbusiness.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

@NotProguard
public class ClassHomepage implements Serializable{
    //布置作业
    private long teacherAssignHomework = 0;
    //薄弱知识点
    private long weaknessKnowledge  = 0;
    //学生提交作业
    private long studentSubmitHomework = 0;
    //班级错题数
    private long classWrongQuestion = 0;

    /**
     * 时间日期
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

    /**
     * dayStr is kept as plain text and never parsed here; unlike the counts, it stays null until
     * set.
     */
    public String getDayStr() {
        return dayStr;
    }

    public void setDayStr(String dayStr) {
        this.dayStr = dayStr;
    }

    /**
     * Prints every field, with only dayStr in quotes, so an unset day shows as 'null'. For
     * example, counts 3, 1, 2 and 0 with day "x" give ClassHomepage{teacherAssignHomework=3,
     * weaknessKnowledge=1, studentSubmitHomework=2, classWrongQuestion=0, dayStr='x'}.
     */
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
