/*
 * Holds one score band for reading only; the fields are primitives, so values missing from the
 * data read as 0 rather than null.
 */
package com.fennorix.psdapp.student.weektest.databasebean;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 周测成绩的一个梯队: 分数从endScore到startScore(都包含)的学生排在第scoreQueue梯队
 */
@NotProguard
public class WeekExamScoreDistribution {
    private float startScore;
    private float endScore;
    private int scoreQueue;

    public float getStartScore() {
        return startScore;
    }

    public float getEndScore() {
        return endScore;
    }

    public int getScoreQueue() {
        return scoreQueue;
    }
}
