/*
 * Serializable row for one subject of a student's exam. Ids, scores and the rank change are
 * strings, and the only typed field is the boolean display flag.
 */
package com.fennorix.psdapp.entity;

import java.io.Serializable;

/**
 * 学生一次考试中某一科目的成绩。
 */
public class ExamDetailOfStudent implements Serializable {

    private String examSubID;
    private String subjectID;
    private String subjectName;
    /**
     * Score and full marks are both text, so showing 85 of 100 or comparing them needs parsing
     * first, and either may be null.
     */
    private String stuSubScore;
    private String totalScore;
    private String testAnswerID;
    /**
     * Kept as a string, unlike the int rank change on the teacher-side row.
     */
    private String subRankChange;
    /** true：只显示成绩；false：成绩可编辑。 */
    private boolean isEditor;

    public String getExamSubID() {
        return examSubID;
    }

    public void setExamSubID(String examSubID) {
        this.examSubID = examSubID;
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

    public String getStuSubScore() {
        return stuSubScore;
    }

    public void setStuSubScore(String stuSubScore) {
        this.stuSubScore = stuSubScore;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getTestAnswerID() {
        return testAnswerID;
    }

    public void setTestAnswerID(String testAnswerID) {
        this.testAnswerID = testAnswerID;
    }

    public String getSubRankChange() {
        return subRankChange;
    }

    public void setSubRankChange(String subRankChange) {
        this.subRankChange = subRankChange;
    }

    public boolean isEditor() {
        // Defaults to false, so a row is editable until setIsEditor(true) is called.
        return isEditor;
    }

    public void setIsEditor(boolean isEditor) {
        this.isEditor = isEditor;
    }
}
