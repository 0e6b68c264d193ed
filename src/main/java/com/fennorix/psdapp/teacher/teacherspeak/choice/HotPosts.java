/*
 * Row model for a list of posts. Its four count getters pass the raw ints through countStr, so the
 * adapter gets ready-made text. Other fields are plain strings and numbers set one by one.
 */
package com.fennorix.psdapp.teacher.teacherspeak.choice;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.text.DecimalFormat;

/**
 * A post as a list row shows it. hotPostType picks the row layout: "right" (small picture at the
 * side), "top" (large picture on top) or "audit" (awaiting review).
 */
@NotProguard
public class HotPosts {
    private long postId;
    private long userId;
    private String userHead;
    private String userName;
    /**
     * A String, passed through as given with no parsing here.
     */
    private String createTime;
    private String postTitle;
    private String postContent;
    /**
     * Starts as an empty string rather than null, so the getter returns non-null unless the setter
     * is given null.
     */
    private String postImgUrl = "";
    private long groupId;
    private String groupName;
    private int favoriteCount;
    private int replyCount;
    private int praiseCount;
    private int rewardCount;
    /**
     * One of the three layout strings named above; a row with any other value matches none of
     * them.
     */
    private String hotPostType;

    /**
     * Counts of 10000 or more in units of 万 with one decimal place ("2.5万"), smaller ones as
     * the plain number.
     */
    private static String countStr(int count) {
        // The cut is at 10000 exactly. So 9999 becomes "9999", while 10000 becomes "1.0万".
        if (count >= 10000) {
            // Division is in float, and the pattern keeps one decimal place. For example, 25000
            // becomes "2.5万", 12345 becomes "1.2万", and 99999 rounds up to "10.0万". The decimal
            // mark follows the device locale.
            return new DecimalFormat("0.0").format(count / 10000f) + "万";
        }
        // Negative counts also land here and are shown as is.
        return String.valueOf(count);
    }

    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public String getPostImgUrl() {
        return postImgUrl;
    }

    public void setPostImgUrl(String postImgUrl) {
        this.postImgUrl = postImgUrl;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    /**
     * The count is formatted on every call, so it always matches the latest setFavoriteCount.
     */
    public String getFavoriteStr() {
        return countStr(favoriteCount);
    }

    public String getReplyStr() {
        return countStr(replyCount);
    }

    public String getPraiseStr() {
        return countStr(praiseCount);
    }

    public String getRewardStr() {
        return countStr(rewardCount);
    }

    public String getHotPostType() {
        return hotPostType;
    }

    public void setHotPostType(String hotPostType) {
        this.hotPostType = hotPostType;
    }
}
