/*
 * Carries one published comment or reply as the server returns it: its id, the channel and post it
 * belongs to, its author and the post's author, the reply, user and parent it answers, its text
 * and its creation time. ArticleInfoReplyPresenter builds it from the response data, and
 * ArticleInfoReplyActivity puts it into a result Intent as a Serializable extra. Numeric ids start
 * at 0, content at an empty string and createTime at "0", so getters on a new instance return no
 * nulls for those fields until a setter stores one.
 */
package com.fennorix.psdapp.cbusiness.news.information.reply;

import com.fennorix.psdapp.cbusiness.news.information.Channel;
import com.fennorix.psdapp.cbusiness.news.information.articleinfo.ArticleInfoUser;

import java.io.Serializable;

/**
 *
 * 评论与回复 详细信息类
 *
 */
public class ArticleInfoPostReplyInfo implements Serializable{
    private Long replyId = 0l;
    private Channel group;
    /**
     * For the Intent extra to be serialized, the Channel, Post and ArticleInfoUser objects held
     * here must also be serializable or null.
     */
    private com.fennorix.psdapp.cbusiness.news.information.Post post;
    private ArticleInfoUser user;
    private ArticleInfoUser postUser;
    private Long toReplyId = 0l;
    private Long toUserId = 0l;
    private Long toParentId = 0l;
    private String content = "";
    /**
     * Creation time is kept as a string; the default "0" is replaced only through the setter.
     */
    private String createTime = "0";


    public ArticleInfoPostReplyInfo() { }

    public Long getReplyId() {
        return replyId;
    }

    public void setReplyId(Long replyId) {
        this.replyId = replyId;
    }

    public ArticleInfoUser getUser() {
        return user;
    }

    public void setUser(ArticleInfoUser user) {
        this.user = user;
    }

    public ArticleInfoUser getPostUser() {
        return postUser;
    }

    public void setPostUser(ArticleInfoUser postUser) {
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

    public com.fennorix.psdapp.cbusiness.news.information.Post getPost() {
        return post;
    }

    public void setPost(com.fennorix.psdapp.cbusiness.news.information.Post post) {
        this.post = post;
    }

    /**
     * Nested objects print through their own toString, and unset references print as "null".
     */
    @Override
    public String toString() {
        return "ArticleInfoPostReplyInfo{" +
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
