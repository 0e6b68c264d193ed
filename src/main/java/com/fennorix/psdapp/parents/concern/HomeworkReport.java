/*
 * Read-only report counts: the class has no setters or constructor, so every field stays 0 unless
 * filled from outside it.
 */
package com.fennorix.psdapp.parents.concern;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * A week's homework report of the child: homework and wrong-question counts and the grade spread.
 */
@NotProguard
public class HomeworkReport {
    private int homeworkNum;
    private int wrongQuestionNum;
    /**
     * veryGood, good, medium and bad are four separate counts; nothing here checks that they add
     * up to homeworkNum.
     */
    private int veryGood;
    private int good;
    private int medium;
    private int bad;

    public int getHomeworkNum() {
        return homeworkNum;
    }

    public int getWrongQuestionNum() {
        return wrongQuestionNum;
    }

    public int getVeryGood() {
        return veryGood;
    }

    public int getGood() {
        return good;
    }

    public int getMedium() {
        return medium;
    }

    public int getBad() {
        return bad;
    }
}
