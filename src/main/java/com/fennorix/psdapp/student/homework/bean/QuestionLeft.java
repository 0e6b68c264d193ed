/*
 * Holds two strings, c and aw, each null until set, with plain accessors. It is Serializable,
 * which lets Options and Question carry it through Java serialization, and toString prints both
 * values.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

@NotProguard
public class QuestionLeft implements Serializable {

    private String c;
    private String aw;

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getAw() {
        return aw;
    }

    public void setAw(String aw) {
        this.aw = aw;
    }

    @Override
    public String toString() {
        return "QuestionLeft{" +
                "c='" + c + '\'' +
                ", aw='" + aw + '\'' +
                '}';
    }
}
