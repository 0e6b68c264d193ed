/*
 * Serializable score of one student, with a helper that turns the text score into an int through
 * Util.toInteger.
 */
package com.fennorix.psdapp.entity;

import com.fennorix.android.util.Util;

import java.io.Serializable;

/**
 * 一名学生在一次考试科目中的得分。
 */
public class Score implements Serializable {

    private String userId;
    private String userName;
    private String score;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /** 得分转为整数，空或不能解析时为 0。 */
    public int getScoreToInt() {
        // Parses on every call instead of caching, so a later setScore is seen at once.
        return Util.toInteger(score);
    }
}
