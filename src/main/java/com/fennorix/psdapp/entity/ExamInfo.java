/*
 * Serializable bean for one row of the score list, keyed by exam and exam-subject ids. It holds
 * the name, subject, time, check status and two scores, all as strings set and read through plain
 * accessors.
 */
package com.fennorix.psdapp.entity;

import java.io.Serializable;

/**
 * 一次考试的成绩信息（成绩列表的一行）。
 */
public class ExamInfo implements Serializable {

    private String examID;
    private String examSubID;
    private String examName;
    private String subjectID;
    private String subjectName;
    /**
     * Time as raw text; ordering rows by it needs parsing outside this class.
     */
    private String creatTime;
    /**
     * Check status is a string, not a boolean; this class gives its values no meaning.
     */
    private String isChecked;
    /**
     * Both scores are text with no tie between them: nothing checks that the personal score stays
     * within the subject score, and either may be null.
     */
    private String personalScore;
    private String subjectScore;

    public String getExamID() {
        return examID;
    }

    public void setExamID(String examID) {
        this.examID = examID;
    }

    public String getExamSubID() {
        return examSubID;
    }

    public void setExamSubID(String examSubID) {
        this.examSubID = examSubID;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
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

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public String getPersonalScore() {
        return personalScore;
    }

    public void setPersonalScore(String personalScore) {
        this.personalScore = personalScore;
    }

    public String getSubjectScore() {
        return subjectScore;
    }

    public void setSubjectScore(String subjectScore) {
        this.subjectScore = subjectScore;
    }
}
