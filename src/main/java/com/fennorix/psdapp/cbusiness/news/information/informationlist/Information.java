/*
 * Serializable holder of one list row, filled field by field through setters; only the id, time,
 * title, hot type and image have getters. The reply, praise and read counters are read back only
 * as text through the three Str methods, which share one formatCount rule with ArticleInfo.
 */
package com.fennorix.psdapp.cbusiness.news.information.informationlist;

import com.fennorix.psdapp.common.annotation.NotProguard;
import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * One article of the information list as the list shows it.
 */
@NotProguard
public class Information implements Serializable {
    /**
     * Boxed Long, null until setPostId is called.
     */
    private Long postId;
    private long userId;
    private String userName;
    private String userHead;
    private String createTime;
    private String postTitle;
    private String postContent;
    private long groupId;
    private String groupName;
    private int favoriteCount;
    private int readCount;
    private int replyCount;
    private int rewardCount;
    private int praiseCount;
    /**
     * Starts as an empty string, so getHotPostType returns that rather than null when no hot type
     * was set; compare it with equals.
     */
    private String hotPostType = "";
    private String postImgUrl;

    public Long getPostId() {
        return postId;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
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

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getHotPostType() {
        return hotPostType;
    }

    public void setHotPostType(String hotPostType) {
        this.hotPostType = hotPostType;
    }

    public String getPostImgUrl() {
        return postImgUrl;
    }

    public void setPostImgUrl(String postImgUrl) {
        this.postImgUrl = postImgUrl;
    }

    /**
     * The three Str getters compute their text on each call from the current counter and store
     * nothing.
     */
    public String getReplyStr() {
        return formatCount(replyCount);
    }

    public String getPraiseStr() {
        return formatCount(praiseCount);
    }

    public String getReadStr() {
        return formatCount(readCount);
    }

    /**
     * 10000 and more are shown in 万 with one decimal: 25000 gives "2.5万".
     */
    private static String formatCount(int count) {
        if (count >= 10000) {
            // Only counts of 10000 and up reach here: 10049 / 10000f is about 1.0049, which "0.0"
            // rounds to "1.0", giving "1.0万"; 9999 skips this branch and prints as "9999".
            return new DecimalFormat("0.0").format(count / 10000f) + "万";
        }
        // Negative counts also take this path and print as plain numbers.
        return String.valueOf(count);
    }
}
