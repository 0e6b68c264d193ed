/*
 * Mutable holder of one news item: string id, type, title and release time, plus a list of picture
 * strings, each with a plain getter and setter that does no checks.
 */
package com.fennorix.psdapp.cbusiness.news;

import com.fennorix.psdapp.common.annotation.NotProguard;
import java.util.List;

/**
 * A news item of a column; newsType is the column code ("ACTIVITY", "PAPER", ...).
 */
@NotProguard
public class News {
    private String newsId;
    private String newsType;
    private String newsTitle;
    private String newsReleaseTime;
    /**
     * The list is stored and returned as given, not copied, so a change through either reference
     * shows in both; it is null until set.
     */
    private List<String> newsPicList;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsReleaseTime() {
        return newsReleaseTime;
    }

    public void setNewsReleaseTime(String newsReleaseTime) {
        this.newsReleaseTime = newsReleaseTime;
    }

    public List<String> getNewsPicList() {
        return newsPicList;
    }

    public void setNewsPicList(List<String> newsPicList) {
        this.newsPicList = newsPicList;
    }
}
