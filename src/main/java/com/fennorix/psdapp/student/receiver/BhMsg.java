package com.fennorix.psdapp.student.receiver;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * The body of a pushed message: whom it is for, its type, grade name and medal image.
 */
@NotProguard
public class BhMsg {
    private long userId;
    private int messageType;
    private String gradeName;
    private String medalIm;

    public long getUserId() {
        return userId;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getMedalIm() {
        return medalIm;
    }
}
