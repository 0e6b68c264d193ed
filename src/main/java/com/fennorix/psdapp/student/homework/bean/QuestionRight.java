/*
 * One string with a getter and a setter; it reads null until set, and nothing here checks its
 * content.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 连线题/判断题右侧的一项
 */
@NotProguard
public class QuestionRight implements Serializable {

    private String c; // 内容

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }
}
