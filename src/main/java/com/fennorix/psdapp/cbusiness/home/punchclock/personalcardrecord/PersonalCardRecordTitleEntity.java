/*
 * A serializable header model for a personal punch-card record screen, holding the user's id,
 * name, school, day count, like and encouragement counts and a display flag. Values are stored
 * exactly as they are set, with no checks.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.personalcardrecord;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 个人打卡记录顶部标题实体
 */
@NotProguard
public class PersonalCardRecordTitleEntity implements Serializable {
    private long userId; //用户id
    private String trueName; // 姓名
    private String schoolName; //学校名称
    /**
     * The day count is kept as a String, so it can be shown without conversion but must be parsed
     * before any arithmetic.
     */
    private String days; //打卡天数
    /**
     * These counts are boxed Integers and stay null until they are set, so unboxing them into an
     * int throws.
     */
    private Integer likeNum; //喜欢数量
    private Integer totalLikeNum; //累计喜欢数
    private Integer totalEncouragementNum;//累计鼓励数
    /**
     * Defaults to true, so the flag is on unless setShowExchange(false) is called.
     */
    private boolean isShowExchange = true;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public Integer getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(Integer likeNum) {
        this.likeNum = likeNum;
    }

    public Integer getTotalLikeNum() {
        return totalLikeNum;
    }

    public void setTotalLikeNum(Integer totalLikeNum) {
        this.totalLikeNum = totalLikeNum;
    }

    public Integer getTotalEncouragementNum() {
        return totalEncouragementNum;
    }

    public void setTotalEncouragementNum(Integer totalEncouragementNum) {
        this.totalEncouragementNum = totalEncouragementNum;
    }

    public boolean isShowExchange() {
        return isShowExchange;
    }

    public void setShowExchange(boolean showExchange) {
        isShowExchange = showExchange;
    }
}
