/*
 * Holds what one student entry in a member area shows: identity text, member type, remaining time,
 * reward amounts, and display attributes such as an icon, a background drawable and sparkle flags.
 * Values are stored as given. The two reward amounts are also offered as text, formatted through
 * ConvertUtil.formatNumber on each call, while the int getters return them unchanged.
 */
package com.fennorix.psdapp.bean.clazz;

import android.graphics.drawable.GradientDrawable;

import com.fennorix.android.util.ConvertUtil;

/**
 * 学生端 会员区
 */
public class StudentVipArea {

    private String userHead;//学生头像
    private String userName;//学生昵称

    private String userId;//学生 id
    /**
     * vipGradeType and the int image fields default to 0 until set; nothing here maps the type to
     * an image, so callers have to set them consistently.
     */
    private int vipGradeType ;//会员类型
    private String vipRemainTime;//剩余时长
    private int vipValidTimeIcon;//有效期图标
    /**
     * The getter hands out the stored drawable object itself, so every reader shares it and a
     * change to its color or shape shows up wherever this entry is read.
     */
    private GradientDrawable vipValidTimeBg;//有效期背景
    private int vipGradeImg;//会员等级背景
    private int vipRewardPoint;//奖励成长值
    private int vipRewardXuemi;//奖励学米

    /**
     * isSpark starts false while isShowSpark starts true, so a fresh entry reports false from
     * isSpark() and true from isShowSpark().
     */
    private boolean isSpark;//是否是闪动
    private boolean isShowSpark = true;


    /**
     * 获取设置月每学生头像
     */
    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    /**
     * 获取设置月每学生名称
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 获取月每获得的学米（文字）
     */

    public String getVipRewardXuemiStr() {
        // Formats the current int on every call, so the text follows later setVipRewardXuemi calls
        // without any caching.
        return ConvertUtil.formatNumber(vipRewardXuemi);
    }

    public int getVipRewardXuemi() {
        return vipRewardXuemi;
    }

    /**
     * 设置获取月每获得的成长值
     */
    public int getVipRewardPoint() {
        return vipRewardPoint;
    }

    public void setVipRewardXuemi(int vipRewardXuemi) {
        this.vipRewardXuemi = vipRewardXuemi;
    }

    /**
     * Works like getVipRewardXuemiStr, but for vipRewardPoint.
     */
    public String getVipRewardPointStr() {
        return ConvertUtil.formatNumber(vipRewardPoint);
    }

    public void setVipRewardPoint(int vipRewardPoint) {
        this.vipRewardPoint = vipRewardPoint;
    }

    /**
     * 设置获取学生 会员类型
     */
    public int getVipGradeType() {
        return vipGradeType;
    }

    public void setVipGradeType(int vipGradeType) {
        this.vipGradeType = vipGradeType;
    }

    public String getVipRemainTime() {
        return vipRemainTime;
    }

    /**
     * 设置获取会员剩余时长
     */
    public void setVipRemainTime(String vipRemainTime) {
        this.vipRemainTime = vipRemainTime;
    }

    /**
     * 设置获取会员 背景
     */
    public int getVipGradeImg() {
        return vipGradeImg;
    }

    public void setVipGradeImg(int vipGradeImg) {
        this.vipGradeImg = vipGradeImg;
    }

    public GradientDrawable getVipValidTimeBg() {
        return vipValidTimeBg;
    }

    public void setVipValidTimeBg(GradientDrawable vipValidTimeBg) {
        this.vipValidTimeBg = vipValidTimeBg;
    }

    /**
     * 设置获取 ICON
     */
    public int getVipValidTimeIcon() {
        return vipValidTimeIcon;
    }

    public void setVipValidTimeIcon(int vipValidTimeIcon) {
        this.vipValidTimeIcon = vipValidTimeIcon;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isSpark() {
        return isSpark;
    }

    /**
     * Together with isSpark(), setSpark forms the JavaBean accessor pair for a boolean property
     * named spark.
     */
    public void setSpark(boolean spark) {
        isSpark = spark;
    }

    public boolean isShowSpark() {
        return isShowSpark;
    }

    public void setShowSpark(boolean showSpark) {
        isShowSpark = showSpark;
    }
}
