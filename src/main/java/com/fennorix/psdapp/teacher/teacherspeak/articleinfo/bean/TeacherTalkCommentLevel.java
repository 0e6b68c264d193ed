/*
 * A serializable comment node whose postReplys list holds child nodes of the same type, so a
 * comment and its replies form a tree. The constructor sets the id to 0, the content to empty and
 * the time to "0". user, toUser and postReplys start null, so callers must check the list before
 * iterating it.
 */
package com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean;

import java.io.Serializable;
import java.util.List;

public class TeacherTalkCommentLevel implements Serializable {
    private Long replyId;
    private TeacherTalkUser user;
    private TeacherTalkUser toUser;
    private String content;
    private String createTime;
    /**
     * These are the child replies; the list is null until setPostReplys is called.
     */
    private List<TeacherTalkCommentLevel> postReplys;

    public TeacherTalkCommentLevel() {
        replyId = 0l;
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

    public TeacherTalkUser getToUser() {
        return toUser;
    }

    public void setToUser(TeacherTalkUser toUser) {
        this.toUser = toUser;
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

    public List<TeacherTalkCommentLevel> getPostReplys() {
        return postReplys;
    }

    public void setPostReplys(List<TeacherTalkCommentLevel> postReplys) {
        this.postReplys = postReplys;
    }

    /**
     * Including postReplys makes printing walk the whole subtree through each child's toString.
     */
    @Override
    public String toString() {
        return "TeacherTalkCommentLevel{" +
                "replyId=" + replyId +
                ", user=" + user +
                ", toUser=" + toUser +
                ", content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                ", postReplys=" + postReplys +
                '}';
    }
}
