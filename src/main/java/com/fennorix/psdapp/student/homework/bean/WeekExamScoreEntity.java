/*
 * Carries a student's weekly exam result: a score, a time value and two error counts. Every field
 * is a boxed type with no initializer, so each getter returns null until its setter runs. Callers
 * must check before unboxing: int n = getErrorQuestionNum() throws NullPointerException on a fresh
 * instance.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 学生周考成绩信息
 */
@NotProguard
public class WeekExamScoreEntity {
    private Double score;
    /**
     * A boxed Long, so it stays null until setTimes runs.
     */
    private Long times;
    private Integer errorQuestionNum;//答错的题目数
    private Integer errorKidNum;//相同题目答错的学生数

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Long getTimes() {
        return times;
    }

    public void setTimes(Long times) {
        this.times = times;
    }

    public Integer getErrorQuestionNum() {
        return errorQuestionNum;
    }

    public void setErrorQuestionNum(Integer errorQuestionNum) {
        this.errorQuestionNum = errorQuestionNum;
    }

    public Integer getErrorKidNum() {
        return errorKidNum;
    }

    public void setErrorKidNum(Integer errorKidNum) {
        this.errorKidNum = errorKidNum;
    }
}
