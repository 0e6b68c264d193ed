/*
 * Read-only record of one of the user's own posts. getStatusStr turns the status into the label
 * that is shown.
 */
package com.fennorix.psdapp.teacher.teacherspeak.mine.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * One of the user's own posts with its counts. status 0 is awaiting review, 1 published.
 */
@NotProguard
public class MinePost {
    private long postId;
    private String title;
    private int status;
    private int replyCount;
    private int favoriteCount;
    private int rewardCount;
    private int praiseCount;
    private String createTime = "0";

    public long getPostId() {
        return postId;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only 0 and 1 have their own labels. Any other value, for example 2 or -1, shows as 未通过, the
     * not-passed label.
     */
    public String getStatusStr() {
        switch (status) {
            case 0:
                return "审核中";
            case 1:
                return "已发布";
            default:
                return "未通过";
        }
    }

    public int getReplyCount() {
        return replyCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public String getCreateTime() {
        return createTime;
    }
}
