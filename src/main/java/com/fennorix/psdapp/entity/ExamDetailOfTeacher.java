/*
 * Serializable row pairing a student with scores and status in one exam subject. Everything is
 * text except the rank change, and the accessors neither convert nor check values.
 */
package com.fennorix.psdapp.entity;

import java.io.Serializable;

/**
 * One student's result in an exam subject, as the teacher's exam lists show it.
 */
public class ExamDetailOfTeacher implements Serializable {
    private String studentID;
    private String trueName;
    private String totalScore;
    /**
     * Score and rank are strings, so ordering rows by them needs parsing; as text, "10" sorts
     * before "9".
     */
    private String totalRank;
    /**
     * An int defaulting to 0, so an unset value cannot be told from a real zero change.
     */
    private int subRankChange;
    /**
     * Check status kept as text; this class gives its values no meaning.
     */
    private String isCheck;
    private String summary;
    /**
     * Both ids are carried so a row can refer to its exam and to the subject within it.
     */
    private String examID;
    private String examSubID;

    public String getStudentID() {
        return studentID;
    }

    public void setStudentID(String studentID) {
        this.studentID = studentID;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getTotalRank() {
        return totalRank;
    }

    public void setTotalRank(String totalRank) {
        this.totalRank = totalRank;
    }

    public int getSubRankChange() {
        return subRankChange;
    }

    public void setSubRankChange(int subRankChange) {
        this.subRankChange = subRankChange;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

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
}
