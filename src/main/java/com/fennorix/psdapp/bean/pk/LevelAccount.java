/*
 * Carries a level settlement result: the integral earned, an isContinue flag held as an int, a
 * message and a user account id string. All are plain accessors, with no defaults beyond Java's
 * zero and null.
 */
package com.fennorix.psdapp.bean.pk;

/**
 * 结算
 *
 */
public class LevelAccount {

    private int integral;
    /**
     * Held as an int rather than a boolean; this class gives its values no meaning.
     */
    private int isContinue;
    private String message;
    private String userLevelAccountId;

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
