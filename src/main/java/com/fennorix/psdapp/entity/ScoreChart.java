/*
 * Serializable chart point with plain accessors; the score is an int, so a chart can plot it
 * without parsing.
 */
package com.fennorix.psdapp.entity;

import java.io.Serializable;

/**
 * 成绩走势图上的一个点：考试时间、得分、考试名称和科目。
 */
public class ScoreChart implements Serializable {

    /**
     * Time as text; nothing here formats or parses it.
     */
    private String year;
    /**
     * An int defaulting to 0, so an unset score plots as zero.
     */
    private int score;
    private String lable;
    private String subjectName;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
