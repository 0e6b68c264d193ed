/*
 * A mutable pair. userId is a primitive long, so a missing id reads 0 and cannot be told apart
 * from a real id of 0.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 作业家长签字名单中的一人：学生id与家长（学生）姓名
 */
@NotProguard
public class SignListInfo {
    private long userId;
    private String trueName;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }
}
