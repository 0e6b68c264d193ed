/*
 * Holds one level account record: an id string, an integral count, an isContinue int and a
 * message. Accessors store and return values unchanged with no checks, so ints read 0 and strings
 * null until set.
 */
package com.fennorix.psdapp.student.pk.process;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class LevelAccount {

    private String userLevelAccountId;
    private int integral;
    /**
     * Kept as an int rather than a boolean, so callers compare its value themselves.
     */
    private int isContinue;
    private String message;


    public String getUserLevelAccountId() {
        return userLevelAccountId;
    }

    public void setUserLevelAccountId(String userLevelAccountId) {
        this.userLevelAccountId = userLevelAccountId;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getIsContinue() {
        return isContinue;
    }

    public void setIsContinue(int isContinue) {
        this.isContinue = isContinue;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
