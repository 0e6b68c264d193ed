/*
 * Read-only. userId is a boxed Long that reads null when absent, so comparing it by unboxing needs
 * a null check first.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 布置作业的老师
 */
@NotProguard
public class HomeworkCreatorUser {

    private Long userId;
    private String trueName;

    public Long getUserId() {
        return userId;
    }

    public String getTrueName() {
        return trueName;
    }
}
