/*
 * Holds one subject row of a student's exam result as text values copied from the score response.
 * The list adapter reads them, and the row click, the score update and the rank arrow use the ids
 * and the rank change.
 */
package com.fennorix.psdapp.bus.teacherexam.teacherallsubject;

public class TeacherAllSubjectBean {
    private String examSubID = "";
    private String stuSubScore = "";
    private String subjectID = "";
    private String subjectName = "";
    private String testAnswerID = "";
    /**
     * Kept as text and converted to an integer by the list row. Its sign picks the up or down
     * arrow, and its absolute value is shown.
     */
    private String subRankChange = "";

    public String getSubRankChange() {
        return subRankChange;
    }

    public void setSubRankChange(String subRankChange) {
        this.subRankChange = subRankChange;
    }

    public String getExamSubID() {
        return examSubID;
    }

    public void setExamSubID(String examSubID) {
        this.examSubID = examSubID;
    }

    public String getStuSubScore() {
        return stuSubScore;
    }

    public void setStuSubScore(String stuSubScore) {
        this.stuSubScore = stuSubScore;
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

    public String getTestAnswerID() {
        return testAnswerID;
    }

    public void setTestAnswerID(String testAnswerID) {
        this.testAnswerID = testAnswerID;
    }
}
