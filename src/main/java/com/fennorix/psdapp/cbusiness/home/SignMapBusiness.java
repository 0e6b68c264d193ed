/*
 * Holds the user's sign-in state. It is Serializable, so it can travel in an Intent or Bundle
 * between screens.
 */
package com.fennorix.psdapp.cbusiness.home;

import com.fennorix.psdapp.common.annotation.NotProguard;
import java.io.Serializable;

/**
 * The sign-in state: 0/1 signed today, the period and the total days.
 */
@NotProguard
public class SignMapBusiness implements Serializable {
    /**
     * Kept as a String, so it must be compared with equals("0") or equals("1"), not as a number.
     */
    private String isSignIn;
    /**
     * The period bounds and signTime stay unparsed strings here.
     */
    private String beginDateTime;
    private String endDateTime;
    /**
     * Reads 0 when the data leaves it out.
     */
    private int totalSignDays;
    private String signTime;

    public String getIsSignIn() {
        return isSignIn;
    }

    public void setIsSignIn(String isSignIn) {
        this.isSignIn = isSignIn;
    }

    public String getBeginDateTime() {
        return beginDateTime;
    }

    public void setBeginDateTime(String beginDateTime) {
        this.beginDateTime = beginDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public int getTotalSignDays() {
        return totalSignDays;
    }

    public void setTotalSignDays(int totalSignDays) {
        this.totalSignDays = totalSignDays;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }
}
