/*
 * A serializable tree node for a comment: each node holds its own reply list of the same type.
 * Replies can therefore nest to any depth, unlike the flat rows with flags used by the adapter.
 */
package com.fennorix.psdapp.cbusiness.news.information;

import com.fennorix.psdapp.cbusiness.news.information.articleinfo.ArticleInfoUser;

import java.io.Serializable;
import java.util.List;

public class CommentLevel implements Serializable {

    private Long replyId = 0L;
    private ArticleInfoUser user;

    private ArticleInfoUser toUser;
    private String content = "";
    private String createTime = "0";

    /**
     * No list is created by default, so this stays null until setPostReplys is called. Callers
     * must null-check before iterating.
     */
    private List<CommentLevel> postReplys;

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
     * Unlike the flat comment model, this returns the stored value unchanged, so it can be null
     * after setContent(null).
     */
    public String getContent() {
        return this.content;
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

    public List<CommentLevel> getPostReplys() {
        return this.postReplys;
    }

    public void setPostReplys(List<CommentLevel> list) {
        this.postReplys = list;
    }

    @Override
    public String toString() {
        // Prints nested replies through List.toString, which calls this method again on each
        // child. Output grows with the whole subtree.
        return "CommentLevel{replyId=" + this.replyId + ", user=" + this.user + ", toUser=" + this.toUser + ", content='" + this.content + "', createTime='" + this.createTime + "', postReplys=" + this.postReplys + '}';
    }
}
