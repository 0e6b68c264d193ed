/*
 * Holds one news item's link, comment count, title, share description and title picture, filled
 * through the setters or by Gson, which reads the picture field from the JSON key "sharePic". It
 * implements Serializable, so a whole instance can be serialized.
 */
package com.fennorix.psdapp.bean.homemenu.news;

import com.google.gson.annotations.SerializedName;
import com.fennorix.android.util.ConvertUtil;

import java.io.Serializable;

/**
 * 新闻详情
 */
public class NewsDetail implements Serializable {

    /**
     * 新闻链接
     */
    private String newsUrl = "";
    /**
     * 评论数量
     */
    private String commentCount;
    /**
     * 新闻标题
     */
    private String newsTitle;
    /**
     * 分享描述
     */
    private String shareDescription;
    /**
     * 新闻标题图片
     */
    @SerializedName(value = "sharePic")
    private String titlePic = "";


    /**
     * Prints all five fields; any field still null prints as the text "null".
     */
    @Override
    public String toString() {
        return "NewsDetail{" +
                "newsUrl='" + newsUrl + '\'' +
                ", commentCount='" + commentCount + '\'' +
                ", newsTitle='" + newsTitle + '\'' +
                ", shareDescription='" + shareDescription + '\'' +
                ", titlePic='" + titlePic + '\'' +
                '}';
    }

    /**
     * Returns "" in place of the stored url whenever ConvertUtil.isEmpty judges it empty, so a
     * value cleared through setNewsUrl does not come back as is.
     */
    public String getNewsUrl() {
        return ConvertUtil.isEmpty(newsUrl)?"":newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    /**
     * Starts as "" but has no fallback like getNewsUrl, so whatever the setter stored, null
     * included, is returned unchanged.
     */
    public String getTitlePic() {
        return titlePic;
    }

    public void setTitlePic(String titlePic) {
        this.titlePic = titlePic;
    }
}
