/*
 * Holds one weakness record: the ids of the weak questions, how many there are, and the kid's name
 * and key. It exposes a getter and setter for each field and a toString for debugging.
 */
package com.fennorix.psdapp.parents.concern;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class Weakness {

    private String weakQueIds;
    private int weakQueNum;
    private String kidName;
    private String kid;

    public String getWeakQueIds() {
        return weakQueIds;
    }

    public void setWeakQueIds(String weakQueIds) {
        this.weakQueIds = weakQueIds;
    }

    public int getWeakQueNum() {
        return weakQueNum;
    }

    public void setWeakQueNum(int weakQueNum) {
        this.weakQueNum = weakQueNum;
    }

    public String getKidName() {
        return kidName;
    }

    public void setKidName(String kidName) {
        this.kidName = kidName;
    }

    public String getKid() {
        return kid;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    @Override
    public String toString() {
        // String fields are shown in single quotes, so an empty value prints as '' and a null
        // prints as 'null'.
        return "Weakness{" +
                "weakQueIds='" + weakQueIds + '\'' +
                ", weakQueNum=" + weakQueNum +
                ", kidName='" + kidName + '\'' +
                ", kid='" + kid + '\'' +
                '}';
    }
}
