/*
 * A serializable row model for a comment list: a comment's id, author, addressee, text, time, plus
 * display flags and a count. A row can point to another row through firsCommentBusiness.
 * isSecondComment and isLastSecondComment mark its place in a nested reply list; the class only
 * stores these, and callers set them. getContent and getCountSize return "" and "0" in place of
 * null or empty values.
 */
package com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class TeacherTalkCommentBusiness implements Serializable {
    /**
     * This refers to another row of the same type. toString leaves it out, so printing a row never
     * walks into it.
     */
    private TeacherTalkCommentBusiness firsCommentBusiness;
    private Long replyId;
    private TeacherTalkUser user;
    private TeacherTalkUser toUser;
    private String content;
    private String createTime;
    private boolean isSecondComment;
    private boolean isLastSecondComment;
    /**
     * The count is held as text; the getter turns null or empty into "0".
     */
    private String countSize;
    private Long lastId;

    /**
     * The defaults keep ids at 0 and strings non-null. firsCommentBusiness, user, toUser and
     * isLastSecondComment stay at their language defaults, null or false.
     */
    public TeacherTalkCommentBusiness() {
        replyId = 0l;
        content = "";
        createTime = "0";
        isSecondComment = false;
        countSize = "0";
        lastId = 0l;
    }

    public TeacherTalkCommentBusiness getFirsCommentBusiness() {
        return firsCommentBusiness;
    }

    public void setFirsCommentBusiness(TeacherTalkCommentBusiness firsCommentBusiness) {
        this.firsCommentBusiness = firsCommentBusiness;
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
        // Readers get "" even after setContent(null).
        return TextUtils.isEmpty(content) ? "": content;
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

    public boolean isSecondComment() {
        return isSecondComment;
    }

    public void setSecondComment(boolean secondComment) {
        isSecondComment = secondComment;
    }

    public boolean isLastSecondComment() {
        return isLastSecondComment;
    }

    public void setLastSecondComment(boolean lastSecondComment) {
        isLastSecondComment = lastSecondComment;
    }

    public String getCountSize() {
        return TextUtils.isEmpty(countSize) ? "0": countSize;
    }

    public void setCountSize(String countSize) {
        this.countSize = countSize;
    }

    public Long getLastId() {
        return lastId;
    }

    public void setLastId(Long lastId) {
        this.lastId = lastId;
    }

    /**
     * This prints the row's own fields only, without the linked row.
     */
    @Override
    public String toString() {
        return "TeacherTalkCommentBusiness{" +
                "replyId=" + replyId +
                ", user=" + user +
                ", toUser=" + toUser +
                ", content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                ", isSecondComment=" + isSecondComment +
                ", isLastSecondComment=" + isLastSecondComment +
                ", countSize='" + countSize + '\'' +
                ", lastId=" + lastId +
                '}';
    }
}
