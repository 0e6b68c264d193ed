/*
 * Holds how many medals of one rule type the user has lit. MineMedalActivity pairs each instance
 * by index with a MedalAllInfo group.
 */
package com.fennorix.psdapp.cbusiness.myinfo.honor.achieve;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * How many medals of one rule type the user has lit.
 */
@NotProguard
public class MedalType {
    private String userID;
    private String ruleType;
    private int bMedalNum;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    /**
     * Shown as the first number of the "（lit/total）" header on the medal screen.
     */
    public int getbMedalNum() {
        return bMedalNum;
    }

    public void setbMedalNum(int bMedalNum) {
        this.bMedalNum = bMedalNum;
    }
}
