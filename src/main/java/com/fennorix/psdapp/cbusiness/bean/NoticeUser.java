/*
 * Gives the id and real name of a notice's sender, as returned by NoticeDetail.getUser(). Fields
 * start as 0 and null until set.
 */
package com.fennorix.psdapp.cbusiness.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * Sender of a school notice.
 */
@NotProguard
public class NoticeUser {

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
