/*
 * Holds a student's week exam score and time taken; score is a boxed Float, so it is null until
 * set and must be checked before it is unboxed.
 */
package com.fennorix.psdapp.student.weektest.databasebean;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 学生周考成绩: 分数和作答用时
 */
@NotProguard
public class UserWeekExamScore {

    private Float score;
    private String times;

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
