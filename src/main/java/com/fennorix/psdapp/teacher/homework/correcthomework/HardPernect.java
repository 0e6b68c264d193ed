/*
 * Holds a question level's name and code together with a rate as a plain bean with getters and
 * setters, plus a toString that prints all three fields.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class HardPernect {
    private String queLevelName;
    private String queLevelCode;
    /**
     * Stored as a double with no range enforced here.
     */
    private double rate;

    public void setQueLevelName(String queLevelName) {
        this.queLevelName = queLevelName;
    }

    public void setQueLevelCode(String queLevelCode) {
        this.queLevelCode = queLevelCode;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getQueLevelName() {
        return queLevelName;
    }

    public String getQueLevelCode() {
        return queLevelCode;
    }

    public double getRate() {
        return rate;
    }

    @Override
    public String toString() {
        return "HardPernect{" +
                "queLevelName='" + queLevelName + '\'' +
                ", queLevelCode='" + queLevelCode + '\'' +
                ", rate=" + rate +
                '}';
    }
}
