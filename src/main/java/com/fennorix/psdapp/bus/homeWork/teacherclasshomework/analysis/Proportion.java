/*
 * Serializable pair of a correctLevel and a count, both stored and returned as plain strings with
 * no parsing or checks.
 */
package com.fennorix.psdapp.bus.homeWork.teacherclasshomework.analysis;

import java.io.Serializable;

/**
 * 比例
 */
public class Proportion implements Serializable {
    private String correctLevel;
    private String cnum;

    public void setCorrectLevel(String correctLevel) {
        this.correctLevel = correctLevel;
    }

    public void setCnum(String cnum) {
        this.cnum = cnum;
    }

    public String getCorrectLevel() {
        return correctLevel;
    }

    public String getCnum() {
        return cnum;
    }
}
