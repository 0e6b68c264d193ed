/*
 * A serializable row model for one comment or reply in a flat list. Flag fields drive how the
 * adapter draws the row: whether it is a reply, whether it is the last reply in its group, and
 * whether it has children. It can also hold a reference back to its first-level comment. Because
 * it is Serializable, the adapter can pass the parent comment through an Intent extra.
 */
package com.fennorix.psdapp.cbusiness.news.information;

import android.text.TextUtils;

import com.fennorix.psdapp.cbusiness.news.information.articleinfo.ArticleInfoUser;

import java.io.Serializable;

public class CommentBusiness implements Serializable {

    /**
     * Points to the top-level comment this row belongs to. The adapter sends it as the "user"
     * extra, and because the class is Serializable the whole referenced object goes with it.
     */
    private CommentBusiness firsCommentBusiness;

    private Long replyId = 0L;
    private ArticleInfoUser user;
    private ArticleInfoUser toUser;
    private String content = "";
    private String createTime = "0";
    /**
     * The adapter shows the divider under a top-level comment only when this is true.
     */
    private boolean hasNoChild = false;
    private boolean isSecondComment = false;
    /**
     * Set on the last reply of a group. The adapter then shows the underlined "more" link and the
     * divider under that reply.
     */
    private boolean isLastSecondComment = false;
    private String countSize = "0";
    /**
     * Sent as the "commentId" extra when the reply list screen is opened from either row type.
     */
    private Long lastId = 0L;

    public CommentBusiness getFirsCommentBusiness() {
        return this.firsCommentBusiness;
    }

    public void setFirsCommentBusiness(CommentBusiness commentBusiness) {
        this.firsCommentBusiness = commentBusiness;
    }

    public Long getReplyId() {
        return this.replyId;
    }

    public void setReplyId(Long replyId) {
        this.replyId = replyId;
    }

    public ArticleInfoUser getUser() {
        return this.user;
    }

    public void setUser(ArticleInfoUser articleInfoUser) {
        this.user = articleInfoUser;
    }

    public ArticleInfoUser getToUser() {
        return this.toUser;
    }

    public void setToUser(ArticleInfoUser articleInfoUser) {
        this.toUser = articleInfoUser;
    }

    /**
     * Returns "" for both null and empty content. Callers such as the adapter's startsWith check
     * therefore never get null, even after setContent(null).
     */
    public String getContent() {
        return TextUtils.isEmpty(this.content) ? "" : this.content;
    }

    public boolean isHasNoChild() {
        return this.hasNoChild;
    }

    public void setHasNoChild(boolean hasNoChild) {
        this.hasNoChild = hasNoChild;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isSecondComment() {
        return this.isSecondComment;
    }

    public void setSecondComment(boolean secondComment) {
        this.isSecondComment = secondComment;
    }

    public boolean isLastSecondComment() {
        return this.isLastSecondComment;
    }

    public void setLastSecondComment(boolean lastSecondComment) {
        this.isLastSecondComment = lastSecondComment;
    }

    /**
     * Falls back to "0" when the stored value is null or empty, so callers always get a
     * numeric-looking string.
     */
    public String getCountSize() {
        return TextUtils.isEmpty(this.countSize) ? "0" : this.countSize;
    }

    public void setCountSize(String countSize) {
        this.countSize = countSize;
    }

    public Long getLastId() {
        return this.lastId;
    }

    public void setLastId(Long lastId) {
        this.lastId = lastId;
    }

    @Override
    public String toString() {
        // Omits firsCommentBusiness and hasNoChild, so printing a reply does not also print its
        // parent comment.
        return "TeacherTalkCommentBusiness{replyId=" + this.replyId + ", user=" + this.user + ", toUser=" + this.toUser + ", content='" + this.content + "', createTime='" + this.createTime + "', isSecondComment=" + this.isSecondComment + ", isLastSecondComment=" + this.isLastSecondComment + ", countSize='" + this.countSize + "', lastId=" + this.lastId + '}';
    }
}
