/*
 * Holds four strings for a forum list header, namely vibranayId, usersize, topicSum and vibranay,
 * in the form ForumView.fillhead receives them. These are plain getters and setters with no
 * checks, so each field is null until it is set.
 */
package com.fennorix.psdapp.bus.example;

/**
 * 主题头部
 */
public class ForumHeadView {
    private String vibranayId;
    private String usersize;
    private String topicSum;
    private String vibranay;

    public String getVibranayId() {
        return vibranayId;
    }

    public void setVibranayId(String vibranayId) {
        this.vibranayId = vibranayId;
    }

    public String getUsersize() {
        return usersize;
    }

    public void setUsersize(String usersize) {
        this.usersize = usersize;
    }

    public String getTopicSum() {
        return topicSum;
    }

    public void setTopicSum(String topicSum) {
        this.topicSum = topicSum;
    }

    public String getVibranay() {
        return vibranay;
    }

    public void setVibranay(String vibranay) {
        this.vibranay = vibranay;
    }
}
