/*
 * Holds a queLevelCode, its queLevelName and a rate, all kept as strings, with a getter and a
 * setter for each and no checks on the values.
 */
package com.fennorix.psdapp.bus.homeWork.teacherclasshomework.analysis;

public class HardPernect {
    private String rate;
    private String queLevelCode;
    private String queLevelName;

    public void setQueLevelName(String queLevelName) {
        this.queLevelName = queLevelName;
    }

    public void setQueLevelCode(String queLevelCode) {
        this.queLevelCode = queLevelCode;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getQueLevelName() {
        return queLevelName;
    }

    public String getQueLevelCode() {
        return queLevelCode;
    }

    public String getRate() {
        return rate;
    }
}
