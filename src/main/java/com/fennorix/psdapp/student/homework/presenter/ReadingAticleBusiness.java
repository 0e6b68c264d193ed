/*
 * Holds one reading article in plain fields and derives display text from them: a formatted
 * publish date, a label for the article type and whether the article is liked. Title, image path
 * and content start as empty strings, so their getters return "" rather than null until set; the
 * other boxed fields start as null.
 */
package com.fennorix.psdapp.student.homework.presenter;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.text.SimpleDateFormat;

@NotProguard
public class ReadingAticleBusiness {
    /**
     * 阅读文章的文章ID
     */
    private Long articleId;
    /**
     * 阅读文章类型
     */
    private Integer articleType;

    /**
     * 信息标题
     */
    private String articleTitle = "";
    /**
     * 图文混排型文章（图片的路径）
     */
    private String imgageUrl = "";
    /**
     * 文章发布的时间
     */
    private Long pushTime;
    /**
     * 阅读文章标识
     */
    private Integer pushId;

    /**
     * 阅读文章音频Id
     */
    private String mediaId;

    /**
     * 表示这篇文章是否被赞
     */
    private Integer isLike;
    /**
     * 文章内容
     */
    private String articleContent = "";

    /**
     * 文章赞的数量
     */
    private Long likeCount;



    public Integer getArticleType() {
        return articleType;
    }

    public void setArticleType(Integer articleType) {
        this.articleType = articleType;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getImgageUrl() {
        return imgageUrl;
    }

    public void setImgageUrl(String imgageUrl) {
        this.imgageUrl = imgageUrl;
    }

    /**
     * Returns the publish time as yyyy.MM.dd text, or "" when no time is set.
     */
    public String getPushTime() {
        return pushTime != null ? dateToMillionTime(pushTime) : "";
    }

    public void setPushTime(Long pushTime) {
        this.pushTime = pushTime;
    }

    public Integer getPushId() {
        return pushId;
    }

    public void setPushId(Integer pushId) {
        this.pushId = pushId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public Integer getIsLike() {
        return isLike;
    }

    public void setIsLike(Integer isLike) {
        this.isLike = isLike;
    }

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public Long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Long likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * @return 获取需要显示的，文章类型名称
     */
    public String getArticleTypeStr() {
        // Six type codes map to labels, e.g. 22504 gives "-经典美文-"; a null or any other code gives
        // "".
        String result = "";
        if (getArticleType() != null) {
            switch (getArticleType()) {
                case 22505:
                    result = "-课文伴读-";
                    break;
                case 22504:
                    result = "-经典美文-";
                    break;
                case 22503:
                    result = "-故事小屋-";
                    break;
                case 22502:
                    result = "-漫步诗林-";
                    break;
                case 22501:
                    result = "-科普乐园-";
                    break;
                case 22506:
                    result = "-国学诵读-";
                    break;
            }
        }
        return result;
    }


    /**
     * 是否被赞过
     */
    public boolean getSparkState() {
        // True only when isLike is set and equals 1; null, 0 or any other value counts as not
        // liked.
        return getIsLike() != null && getIsLike() == 1;
    }


    /**
     * convert date long to String
     *
     * @return yyyy.MM.dd
     */
    public static String dateToMillionTime(long date) {
        // A new formatter is built on each call, so no formatter is shared between callers; the
        // date uses the device's default time zone, so the same millis can print a different day
        // in another zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        // format receives the long boxed as a Long, which SimpleDateFormat treats as milliseconds
        // since the epoch.
        return sdf.format(date);
    }
}
