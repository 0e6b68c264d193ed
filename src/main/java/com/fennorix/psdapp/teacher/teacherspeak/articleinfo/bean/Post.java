/*
 * Read-only, serializable post record. Because the nested TeacherTalkUser is serializable too, the
 * whole post with its author can be serialized.
 */
package com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * The post a comment, praise or reward belongs to, with its author.
 */
@NotProguard
public class Post implements Serializable {
    private long postId;
    private String title;
    /**
     * Starts as the string "0" rather than null.
     */
    private String createTime = "0";
    private TeacherTalkUser user;

    public long getPostId() {
        return postId;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public TeacherTalkUser getUser() {
        return user;
    }
}
