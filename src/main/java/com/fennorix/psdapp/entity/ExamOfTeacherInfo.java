/*
 * Serializable bean for one exam row in the teacher's list. It holds the exam and class ids, name,
 * time, class score, check status and one subject, all strings handled through plain accessors.
 */
package com.fennorix.psdapp.entity;

import java.io.Serializable;

/**
 * One exam of a class as the teacher's exam list shows it.
 */
public class ExamOfTeacherInfo implements Serializable {
    private String examID;
    private String examName;
    /**
     * examTiem holds the exam time as raw text; its accessors keep the same spelling.
     */
    private String examTiem;
    private String classID;
    /**
     * Class score and subscore are both text, so any comparison or chart use needs parsing, and
     * either may be null.
     */
    private String classScore;
    /**
     * Check status is a string; this class gives its values no meaning.
     */
    private String isChecked;
    private String subjectID;
    private String subjectName;
    /**
     * Spelled examsubId, with matching accessors, unlike the examSubID of the other exam beans, so
     * copying between them needs care.
     */
    private String examsubId;
    private String subscore;

    public String getExamID() {
        return examID;
    }

    public void setExamID(String examID) {
        this.examID = examID;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getExamTiem() {
        return examTiem;
    }

    public void setExamTiem(String examTiem) {
        this.examTiem = examTiem;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getClassScore() {
        return classScore;
    }

    public void setClassScore(String classScore) {
        this.classScore = classScore;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public String getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(String subjectID) {
        this.subjectID = subjectID;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getExamsubId() {
        return examsubId;
    }

    public void setExamsubId(String examsubId) {
        this.examsubId = examsubId;
    }

    public String getSubscore() {
        return subscore;
    }

    public void setSubscore(String subscore) {
        this.subscore = subscore;
    }
}
