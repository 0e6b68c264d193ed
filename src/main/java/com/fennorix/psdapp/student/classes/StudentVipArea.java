/*
 * Holds one entry of the student VIP area. It carries the user's name, head image and id, two
 * reward amounts, the VIP grade and remaining time, display values for the grade image and for the
 * valid-time background and icon, and two spark flags. Getters and setters only copy values,
 * except the two Str getters, which pass the reward amounts through StringUtil.formatNumber for
 * display.
 */
package com.fennorix.psdapp.student.classes;

import android.graphics.drawable.GradientDrawable;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class StudentVipArea {

    private String userName;
    private String userHead;
    private String userId;

    /**
     * Reward amounts are kept as int; the Str getters return the formatted text and the plain
     * getters return the raw number.
     */
    private int vipRewardXuemi;

    private int vipRewardPoint;

    private int vipGradeType;

    /**
     * Kept as text exactly as set; this class does no parsing.
     */
    private String vipRemainTime;

    private int vipGradeImg;

    private GradientDrawable vipValidTimeBg;

    private int vipValidTimeIcon;

    private boolean isSpark;

    /**
     * Starts true, unlike isSpark, which starts false.
     */
    private boolean isShowSpark=true;

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVipRewardXuemiStr() {
        return StringUtil.formatNumber(vipRewardXuemi);
    }

    public int getVipRewardXuemi() {
        return vipRewardXuemi;
    }

    public int getVipRewardPoint() {
        return vipRewardPoint;
    }

    public void setVipRewardXuemi(int vipRewardXuemi) {
        this.vipRewardXuemi = vipRewardXuemi;
    }

    public String getVipRewardPointStr() {
        return StringUtil.formatNumber(vipRewardPoint);
    }

    public void setVipRewardPoint(int vipRewardPoint) {
        this.vipRewardPoint = vipRewardPoint;
    }

    public int getVipGradeType() {
        return vipGradeType;
    }

    public void setVipGradeType(int vipGradeType) {
        this.vipGradeType = vipGradeType;
    }

    public String getVipRemainTime() {
        return vipRemainTime;
    }

    public void setVipRemainTime(String vipRemainTime) {
        this.vipRemainTime = vipRemainTime;
    }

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
     * With isSpark() and setSpark, the JavaBeans property name is spark, not isSpark.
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
