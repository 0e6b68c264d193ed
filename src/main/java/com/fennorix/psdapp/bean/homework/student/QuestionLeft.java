/*
 * Serializable pair of two strings, c and aw, for one left-hand item; each has a plain getter and
 * setter, and toString prints both.
 */
package com.fennorix.psdapp.bean.homework.student;

import java.io.Serializable;

/**
 * 连线题左侧选项
 */
public class QuestionLeft implements Serializable {
    private String c;			 		//选项左侧文字
    private String aw; 	//答案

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
