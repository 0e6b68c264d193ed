/*
 * Reading article record keeping raw values: push time as an epoch-millisecond Long, the like flag
 * as an Integer and the article type as a numeric code. Three derived getters turn these into
 * display values. getPushTime formats the timestamp as a day-level date string, getArticleTypeStr
 * maps the type code to a label, and getSparkState turns isLike into a boolean.
 */
package com.fennorix.psdapp.bean.homework;

import java.text.SimpleDateFormat;

public class ReadingAticleBusiness {
    private Long articleId;
    /**
     * Title, image url and content start as "", so their getters return "" until a setter stores
     * something else, null included.
     */
    private String articleTitle="";
    private String imgageUrl="";
    /**
     * Milliseconds since the epoch, as consumed by dateToMillionTime.
     */
    private Long pushTime;
    private Integer pushId;
    private String mediaId;
    private Long likeCount;
    private Integer isLike;     //是否喜欢 1 表示喜欢
    private String articleContent="";
    private Integer articleType;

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
     * Returns a formatted string instead of the stored Long: "" when no time is set, otherwise the
     * "yyyy.MM.dd" text from dateToMillionTime.
     */
    public String getPushTime() {
        return pushTime!=null?dateToMillionTime(pushTime):"";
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
     * Maps exactly the five codes 22501 to 22505 to dash-wrapped labels, so 22503 gives "-故事小屋-";
     * a null type or any other code leaves the result as "".
     */
    public String getArticleTypeStr(){
        String articleTypeStr = "";
        if (getArticleType()!= null){
            switch (getArticleType()){
                case 22501:
                    articleTypeStr = "-科普乐园-";
                    break;
                case 22502:
                    articleTypeStr = "-漫步诗林-";
                    break;
                case 22503:
                    articleTypeStr = "-故事小屋-";
                    break;
                case 22504:
                    articleTypeStr = "-经典美文-";
                    break;
                case 22505:
                    articleTypeStr = "-课文伴读-";
                    break;
                default:
                    break;
            }
        }
        return articleTypeStr;
    }

    /**
     * Only the value 1 counts as liked; a missing isLike counts as not liked.
     */
    public boolean getSparkState(){
        return getIsLike()!=null && getIsLike()==1;
    }

    /**
     * Builds a new SimpleDateFormat on every call and uses the default locale and time zone; the
     * long is boxed to a Long, which DateFormat.format(Object) treats as milliseconds since the
     * epoch.
     */
    public static String dateToMillionTime(long publishTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(publishTime);
    }


}
