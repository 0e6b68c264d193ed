/*
 * Read-only reward record that links the giving user, the receiving user and the post.
 */
package com.fennorix.psdapp.teacher.teacherspeak.mine.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.Post;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkUser;

/**
 * A reward of amount 学米 that fromUser gave toUser for a post.
 */
@NotProguard
public class TeacherTalkRewardBusiness {
    private TeacherTalkUser fromUser;
    private TeacherTalkUser toUser;
    private Post post;
    /**
     * A whole number of 学米.
     */
    private int amount;
    /**
     * Starts as the string "0" rather than null.
     */
    private String createTime = "0";

    public TeacherTalkUser getFromUser() {
        return fromUser;
    }

    public TeacherTalkUser getToUser() {
        return toUser;
    }

    public Post getPost() {
        return post;
    }

    public int getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }
}
