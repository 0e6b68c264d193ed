/*
 * Read-only pair of a user's numeric id and real name; there are no setters.
 */
package com.fennorix.psdapp.cbusiness.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 一位用户: id和姓名
 */
@NotProguard
public class UserInfo {
    private long userId;
    private String trueName;

    public long getUserId() {
        return userId;
    }

    public String getTrueName() {
        return trueName;
    }
}
