/*
 * Serializable news-detail record, passed between screens as an Intent extra and read there to
 * fill in share content. Gson fills titlePic from the JSON key "sharePic". Only getNewsShowUrl
 * turns a null or empty value into an empty string; the other getters return fields as stored.
 */
package com.fennorix.psdapp.cbusiness.news;

import com.google.gson.annotations.SerializedName;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 描述: 浏览详情对象
 */
@NotProguard
public class NewsDetail implements Serializable {
    /**
     * These start as "", but a JSON null or a setter call can still leave them null.
     */
    private String newsShowUrl = "";
    private String newsShareUrl = "";
    private String commentCount;
    private String newsTitle;
    private String shareDescription;
    @SerializedName("sharePic")
    private String titlePic = "";

    @Override
    public String toString() {
        // The show URL is printed under the label "newsUrl", not its field name.
        return "NewsDetail{" +
                "newsUrl='" + newsShowUrl + '\'' +
                ", newsShareUrl='" + newsShareUrl + '\'' +
                ", commentCount='" + commentCount + '\'' +
                ", newsTitle='" + newsTitle + '\'' +
                ", shareDescription='" + shareDescription + '\'' +
                ", titlePic='" + titlePic + '\'' +
                '}';
    }

    public String getNewsShowUrl() {
        // Never returns null, so share callers can pass it straight to the share SDK's URL
        // setters.
        return StringUtil.isEmpty(newsShowUrl) ? "" : newsShowUrl;
    }

    public void setNewsShowUrl(String newsShowUrl) {
        this.newsShowUrl = newsShowUrl;
    }

    public String getNewsShareUrl() {
        return newsShareUrl;
    }

    public void setNewsShareUrl(String newsShareUrl) {
        this.newsShareUrl = newsShareUrl;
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

    public String getTitlePic() {
        return titlePic;
    }

    public void setTitlePic(String titlePic) {
        this.titlePic = titlePic;
    }
}
