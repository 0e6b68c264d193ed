/*
 * Serializable channel record with counts that can be stepped in place. setAttention does not
 * touch followerCount, so whoever flips the follow state must also call addFollowerCount or
 * consumeFollowerCount.
 */
package com.fennorix.psdapp.teacher.teacherspeak.channel.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * A channel (post group) of the teachers' forum: its name and logo, how many follow it and how
 * many posts it holds, and whether the user follows it (attention 1) or not (0).
 */
@NotProguard
public class Channel implements Serializable {
    private long groupId;
    private String name;
    private String logo;
    /**
     * An int flag rather than a boolean.
     */
    private int attention;
    private int followerCount;
    private int postCount;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    /**
     * No upper bound is checked; each call adds exactly one.
     */
    public void addFollowerCount() {
        followerCount++;
    }

    /** One follower fewer, never below 0. */
    public void consumeFollowerCount() {
        if (followerCount > 0) {
            followerCount--;
        }
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }
}
