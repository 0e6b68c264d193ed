/*
 * Serializable author record. Post and the rewards can hold it because it serializes along with
 * them.
 */
package com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * The author of a forum post, comment, praise or reward.
 */
@NotProguard
public class TeacherTalkUser implements Serializable {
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
