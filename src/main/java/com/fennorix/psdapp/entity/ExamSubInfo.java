/*
 * Serializable bean for one subject of an exam. It links the exam-subject, exam, subject and class
 * ids with the subject's score and check status, all as strings.
 */
package com.fennorix.psdapp.entity;

import java.io.Serializable;

/**
 * One subject of an exam, as the teacher's subject list shows it.
 */
public class ExamSubInfo implements Serializable {
    private String examSubID;
    private String examID;
    private String subjectID;
    private String subjectName;
    /**
     * Score as text; parse it before arithmetic, and expect null until set.
     */
    private String subScore;
    /**
     * Check status as a string, with no meaning given to its values here.
     */
    private String isChecked;
    /**
     * Lowercase classid with getClassid and setClassid, unlike the classID of the exam-list bean.
     */
    private String classid;

    public String getExamSubID() {
        return examSubID;
    }

    public void setExamSubID(String examSubID) {
        this.examSubID = examSubID;
    }

    public String getExamID() {
        return examID;
    }

    public void setExamID(String examID) {
        this.examID = examID;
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

    public String getSubScore() {
        return subScore;
    }

    public void setSubScore(String subScore) {
        this.subScore = subScore;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }
}
