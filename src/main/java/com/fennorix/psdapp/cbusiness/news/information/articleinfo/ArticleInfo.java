/*
 * Serializable holder of one article: id, author, title, content, five counters and flags. Most
 * fields are read-only; the reply and praise counts, isPraise and deleteReturn can also be set.
 * The three handle methods turn counters into display text through formatCount.
 */
package com.fennorix.psdapp.cbusiness.news.information.articleinfo;

import com.fennorix.psdapp.common.annotation.NotProguard;
import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * An article with its counters; text and counters have non-null defaults.
 */
@NotProguard
public class ArticleInfo implements Serializable {
    /**
     * Boxed Long starting at 0L, so getPostId returns 0 rather than null when no id arrived.
     */
    private Long postId = 0L;
    private ArticleInfoUser user;
    private String title = "";
    private String content = "";
    private int favoriteCount;
    private int readCount;
    private int replyCount;
    private int praiseCount;
    private int rewardCount;
    /**
     * isLock and isPraise are ints used as flags; the class puts no range on them.
     */
    private int isLock;
    private int isPraise;
    private String createTime = "0";
    private boolean deleteReturn;

    public Long getPostId() {
        return postId;
    }

    public ArticleInfoUser getUser() {
        return user;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public int getIsLock() {
        return isLock;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isDeleteReturn() {
        return deleteReturn;
    }

    public void setDeleteReturn(boolean deleteReturn) {
        this.deleteReturn = deleteReturn;
    }

    public String handleReplyCount() {
        return formatCount(replyCount);
    }

    public String handlePraiseCount() {
        return formatCount(praiseCount);
    }

    public String handleReadCount() {
        return formatCount(readCount);
    }

    /**
     * 10000 and more are shown in 万 with one decimal: 25000 gives "2.5万".
     */
    private static String formatCount(int count) {
        if (count >= 10000) {
            // count / 10000f is a float that DecimalFormat "0.0" rounds half-even to one decimal:
            // 12345 gives 1.2345 and "1.2万", and 99999 gives 9.9999 and "10.0万".
            return new DecimalFormat("0.0").format(count / 10000f) + "万";
        }
        return String.valueOf(count);
    }
}
