/*
 * Read-only raw post record, nested with its channel and author. Turning it into a HotPosts row
 * means copying each field across, and a status of 0 picks the awaiting-review layout.
 */
package com.fennorix.psdapp.teacher.teacherspeak.choice;

import com.fennorix.psdapp.common.annotation.NotProguard;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkUser;
import com.fennorix.psdapp.teacher.teacherspeak.channel.bean.Channel;

/**
 * A post as the post-list services send it. status 0 marks a post awaiting review.
 */
@NotProguard
public class HotPostsBusiness {
    /**
     * A boxed Long, so it may be null. Passing a null value to HotPosts.setPostId(long) would
     * throw on unboxing.
     */
    private Long postId;
    /**
     * Full Channel and author objects; each may be null when not sent.
     */
    private Channel group;
    private TeacherTalkUser user;
    private String title;
    /**
     * A short summary of the post, copied into HotPosts.postContent.
     */
    private String digest;
    private String imageUrl;
    private int status;
    private int favoriteCount;
    private int replyCount;
    private int praiseCount;
    private int rewardCount;
    /**
     * Starts as the string "0" rather than null.
     */
    private String createTime = "0";

    public Long getPostId() {
        return postId;
    }

    public Channel getGroup() {
        return group;
    }

    public TeacherTalkUser getUser() {
        return user;
    }

    public String getTitle() {
        return title;
    }

    public String getDigest() {
        return digest;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getStatus() {
        return status;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public String getCreateTime() {
        return createTime;
    }
}
