/*
 * One setter and no getter, so the only way this value leaves the object is through serialization.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 题目内容, 转成 JSON 交给页面
 */
@NotProguard
public class LContent implements Serializable {

    private String c;

    public void setC(String c) {
        this.c = c;
    }
}
