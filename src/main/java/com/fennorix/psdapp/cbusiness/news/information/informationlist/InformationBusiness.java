/*
 * Holds one article as parsed service data: a boxed Long id, an author as the nested UserBean, a
 * Channel group, text fields, five int counters and an image url. Only the author can be replaced
 * after creation, through setUser; every other field is reachable through its getter alone.
 */
package com.fennorix.psdapp.cbusiness.news.information.informationlist;

import com.fennorix.psdapp.cbusiness.news.information.Channel;
import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * One article as the post list service sends it.
 */
@NotProguard
public class InformationBusiness {
    private Long postId;
    /**
     * Null until set, so check getUser() before reading its id or name.
     */
    private UserBean user;
    private String createTime;
    private String title;
    private String digest;
    private Channel group;
    private int favoriteCount;
    private int readCount;
    private int replyCount;
    private int rewardCount;
    private int praiseCount;
    private String imageUrl;

    public Long getPostId() {
        return postId;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public String getDigest() {
        return digest;
    }

    public Channel getGroup() {
        return group;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Static nested class, so it can be created without an outer instance; holds only the author's
     * long id and true name, both read-only.
     */
    @NotProguard
    public static class UserBean {
        private long userId;
        private String trueName;

        public long getUserId() {
            return userId;
        }

        public String getTrueName() {
            return trueName;
        }
    }
}
