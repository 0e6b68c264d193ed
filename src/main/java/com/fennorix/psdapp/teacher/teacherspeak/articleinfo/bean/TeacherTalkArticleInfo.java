/*
 * A serializable holder for one article post: its id, channel, author, title, body, status,
 * counters and per-user flags. Every field except group and user starts as 0, an empty string or
 * false, so it does not read as null. The four handle*Count methods turn a counter into display
 * text. Values below 10000 stay plain digits, and larger ones become tens of thousands with one
 * decimal and the 万 suffix.
 */
package com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;
import com.fennorix.psdapp.teacher.teacherspeak.channel.bean.Channel;

import java.io.Serializable;
import java.text.DecimalFormat;

@NotProguard
public class TeacherTalkArticleInfo implements Serializable {
	/**
	 * This is a boxed Long that the constructor sets to 0, so getPostId returns non-null unless
	 * setPostId(null) was called.
	 */
	private Long postId;
	private Channel group;
	private TeacherTalkUser user;
	private String title = "";
	private int status = 0;
	private String content = "";
	private int favoriteCount = 0;
	private int replyCount = 0;
	private int praiseCount = 0;
	private int rewardCount = 0;
	/**
	 * The lock, praise, favorite and reward flags are ints, not booleans; they default to 0, and
	 * nothing in this class interprets other values.
	 */
	private int isLock = 0;
	private int isPraise = 0;
	private int isFavorite = 0;
	private int isReward = 0;
	/**
	 * The creation time is held as a string, with "0" as the value when none has been set.
	 */
	private String createTime = "0";
	private boolean deleteReturn = false;

	public TeacherTalkArticleInfo(){
		postId = 0l;
	}

	public Long getPostId() {
		return postId;
	}

	public void setPostId(Long postId) {
		this.postId = postId;
	}

	public Channel getGroup() {
		return group;
	}

	public void setGroup(Channel group) {
		this.group = group;
	}

	public TeacherTalkUser getUser() {
		return user;
	}

	public void setUser(TeacherTalkUser user) {
		this.user = user;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getFavoriteCount() {
		return favoriteCount;
	}

	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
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

	public void setRewardCount(int rewardCount) {
		this.rewardCount = rewardCount;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public int getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(int isFavorite) {
		this.isFavorite = isFavorite;
	}

	public int getIsReward() {
		return isReward;
	}

	public void setIsReward(int isReward) {
		this.isReward = isReward;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * For 12345: 12345 / 10000 gives 1.2345, the "0.0" pattern gives "1.2", and the result is
	 * "1.2万"; 9999 stays "9999". DecimalFormat rounds half-even, so 12500 gives "1.2万". The
	 * decimal separator follows the default locale.
	 */
	public String  handleFavoriteCount() {
		String countStr = "" + favoriteCount;
		if(favoriteCount >= 10000){
			// Casting to float before dividing keeps the fraction; integer division would turn
			// 12345 into 1.
			float countfloat = ((float)favoriteCount) / 10000;
			DecimalFormat decimalFormat = new DecimalFormat("0.0");//格式化小数
			countStr = decimalFormat.format(countfloat) + "万" ;
		}
		return countStr;
	}

	/**
	 * This applies the same ten-thousand conversion as handleFavoriteCount to praiseCount.
	 */
	public String  handlePraiseCount() {
		String countStr = "" + praiseCount;
		if(praiseCount >= 10000){
			float countfloat = ((float)praiseCount) / 10000;
			DecimalFormat decimalFormat = new DecimalFormat("0.0");//格式化小数
			countStr = decimalFormat.format(countfloat) + "万" ;
		}
		return countStr;
	}

    /**
     * This applies the same ten-thousand conversion to replyCount.
     */
    public String  handleReplyCount() {
        String countStr = "" + replyCount;
        if(replyCount >= 10000){
            float countfloat = ((float)replyCount) / 10000;
            DecimalFormat decimalFormat = new DecimalFormat("0.0");//格式化小数
            countStr = decimalFormat.format(countfloat) + "万" ;
        }
        return countStr;
    }

	/**
	 * This applies the same ten-thousand conversion to rewardCount.
	 */
	public String  handleRewardCount() {
		String countStr = "" + rewardCount;
		if(rewardCount >= 10000){
			float countfloat = ((float)rewardCount) / 10000;
			DecimalFormat decimalFormat = new DecimalFormat("0.0");//格式化小数
			countStr = decimalFormat.format(countfloat) + "万" ;
		}
		return countStr;
	}

	public boolean isDeleteReturn() {
		return deleteReturn;
	}

	public void setDeleteReturn(boolean deleteReturn) {
		this.deleteReturn = deleteReturn;
	}

	public int getIsLock() {
		return isLock;
	}

	public void setIsLock(int isLock) {
		this.isLock = isLock;
	}
}
