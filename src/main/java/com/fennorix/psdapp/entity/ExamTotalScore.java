/*
 * Serializable point for the score trend charts, holding one exam's id, name and three summary
 * scores as strings.
 */
package com.fennorix.psdapp.entity;

import java.io.Serializable;

/**
 * Highest, lowest and average score of one exam, a point of the score trend charts.
 */
public class ExamTotalScore implements Serializable {
    private String examid;
    private String examName;
    /**
     * All three scores are strings, so a chart must parse them, for example "92.5" to 92.5, and
     * handle null for an unset value.
     */
    private String maxScore;
    private String minScore;
    private String avgScore;

    public String getExamid() {
        return examid;
    }

    public void setExamid(String examid) {
        this.examid = examid;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    public String getMinScore() {
        return minScore;
    }

    public void setMinScore(String minScore) {
        this.minScore = minScore;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }
}
