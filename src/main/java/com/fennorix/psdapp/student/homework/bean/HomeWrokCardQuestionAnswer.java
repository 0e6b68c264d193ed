/*
 * Read-only. UserAnswer's copy constructor copies these three fields one to one, so a new field
 * here has no effect there unless it is added to UserAnswer as well.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 答题卡中一道题的用户作答, 字段同服务器返回的 userAnswer
 */
@NotProguard
public class HomeWrokCardQuestionAnswer {

    private String id;
    private String ret;
    private String cor;

    public String getId() {
        return id;
    }

    public String getRet() {
        return ret;
    }

    public String getCor() {
        return cor;
    }
}
