/*
 * Ties one receiving user to the read state of a notice. userId is a long here, while ClassInfo
 * keeps its user id as a String.
 */
package com.fennorix.psdapp.cbusiness.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * One receiver of a school notice. status 1 means the receiver has read it.
 */
@NotProguard
public class NoticeReceiveUser {

    private long userId;

    /**
     * Stays 0 until set.
     */
    private int status;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
