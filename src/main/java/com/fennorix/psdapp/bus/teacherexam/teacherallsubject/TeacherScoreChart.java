/*
 * Holds one point of a student's score trend as nine String fields with getters and setters and no
 * logic. Being Serializable, a list of them can be passed in a Bundle.
 */
package com.fennorix.psdapp.bus.teacherexam.teacherallsubject;

import java.io.Serializable;

/**
 * One exam of a student's score trend: the exam, the subject, the student's score and rank.
 */
public class TeacherScoreChart implements Serializable {
    private String examID;
    private String examName;
    /**
     * Same name as the examSubID field of ExamPaper.
     */
    private String examSubID;
    private String subjectName;
    private String studentID;
    private String studentName;
    /**
     * Text, so a chart must parse it to a number; a null or non-numeric score fails parsing.
     */
    private String personalScore;
    /**
     * Also text, and it needs the same parsing as personalScore before it can be plotted or
     * compared.
     */
    private String ranking;
    /**
     * Kept as text. Sorting points by it as strings gives time order only if every value uses the
     * same fixed-width format.
     */
    private String startTime;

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

    public String getExamSubID() {
        return examSubID;
    }

    public void setExamSubID(String examSubID) {
        this.examSubID = examSubID;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getStudentID() {
        return studentID;
    }

    public void setStudentID(String studentID) {
        this.studentID = studentID;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getPersonalScore() {
        return personalScore;
    }

    public void setPersonalScore(String personalScore) {
        this.personalScore = personalScore;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
