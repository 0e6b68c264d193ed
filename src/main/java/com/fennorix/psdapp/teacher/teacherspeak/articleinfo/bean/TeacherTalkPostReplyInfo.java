/*
 * A serializable record of one published reply. It holds the reply's id, channel, post, author and
 * the post's author, plus the ids of the reply, user and parent it answers, its text and its time.
 * TeacherTalkReplyActivity hands it back to its caller as the "info" Intent extra.
 */
package com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean;

import com.fennorix.psdapp.teacher.teacherspeak.channel.bean.Channel;

import java.io.Serializable;

public class TeacherTalkPostReplyInfo implements Serializable {
    private Long replyId;
    private Channel group;
    private Post post;
    private TeacherTalkUser user;
    private TeacherTalkUser postUser;
    /**
     * The three target ids start at 0 rather than null, so unboxing them is safe until a setter is
     * given null.
     */
    private Long toReplyId;
    private Long toUserId;
    private Long toParentId;
    private String content;
    private String createTime;

    /**
     * group, post, user and postUser are left null, and only the ids and strings get defaults.
     */
    public TeacherTalkPostReplyInfo() {
        replyId = 0l;
        toReplyId = 0l;
        toUserId = 0l;
        toParentId = 0l;
        content = "";
        createTime = "0";
    }

    public Long getReplyId() {
        return replyId;
    }

    public void setReplyId(Long replyId) {
        this.replyId = replyId;
    }

    public TeacherTalkUser getUser() {
        return user;
    }

    public void setUser(TeacherTalkUser user) {
        this.user = user;
    }

    public TeacherTalkUser getPostUser() {
        return postUser;
    }

    public void setPostUser(TeacherTalkUser postUser) {
        this.postUser = postUser;
    }

    public Long getToReplyId() {
        return toReplyId;
    }

    public void setToReplyId(Long toReplyId) {
        this.toReplyId = toReplyId;
    }

    public Long getToUserId() {
        return toUserId;
    }

    public void setToUserId(Long toUserId) {
        this.toUserId = toUserId;
    }

    public Long getToParentId() {
        return toParentId;
    }

    public void setToParentId(Long toParentId) {
        this.toParentId = toParentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Channel getGroup() {
        return group;
    }

    public void setGroup(Channel group) {
        this.group = group;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    /**
     * Nested objects are printed through their own toString methods.
     */
    @Override
    public String toString() {
        return "TeacherTalkPostReplyInfo{" +
                "replyId=" + replyId +
                ", group=" + group +
                ", post=" + post +
                ", user=" + user +
                ", postUser=" + postUser +
                ", toReplyId=" + toReplyId +
                ", toUserId=" + toUserId +
                ", toParentId=" + toParentId +
                ", content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
