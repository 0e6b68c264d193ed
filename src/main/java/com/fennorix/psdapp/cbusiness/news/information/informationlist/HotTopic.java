/*
 * Data holder for one hot-topic card: a title, a people count, a post id and a topic color, plus a
 * display-formatted count string.
 */
package com.fennorix.psdapp.cbusiness.news.information.informationlist;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 热主题
 */
@NotProguard
public class HotTopic {
    private String title;
    private int    peopleCount;
    private long   postId;
    /**
     * ChoiceTopicAdapter passes this to setBackgroundResource, so it holds a resource id.
     */
    private int    topicColor;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPeopleCount() {
        return peopleCount;
    }

    /**
     * Display form of the count from StringUtil.formatNumber; getPeopleCount returns the raw
     * number.
     */
    public String getPeopleCountStr() {
        return StringUtil.formatNumber(peopleCount);
    }

    public void setPeopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
    }

    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public int getTopicColor() {
        return topicColor;
    }

    public void setTopicColor(int topicColor) {
        this.topicColor = topicColor;
    }
}
