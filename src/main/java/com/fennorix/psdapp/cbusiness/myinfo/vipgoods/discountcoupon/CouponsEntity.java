/*
 * Holds one coupon as a Serializable object, so MyDiscountCouponActivity can return it through an
 * Intent extra. The presenters read its fields, and the adapter shows them.
 */
package com.fennorix.psdapp.cbusiness.myinfo.vipgoods.discountcoupon;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * Description: 优惠券实体类
 */
@NotProguard
public class CouponsEntity implements Serializable {

    /**
     * Defaults to 0 while unset.
     */
    private long couponsId;
    /**
     * Formatted with StringUtil.formatPrice for the amount shown on the card.
     */
    private double discountVal;
    private String couponsName;
    /**
     * The adapter shows the text before the first space as the start of the validity range.
     */
    private String activeTime;
    /**
     * Parsed by TimeUtils.dateTimeToMillis for the countdown, and split at the first space for the
     * date range.
     */
    private String expireTime;
    /**
     * Nullable. The filters compare it with == 732001, which unboxes it, so a null value throws
     * NullPointerException there.
     */
    private Integer activityType;
    /**
     * Compared with the spec code the screen was opened with, to decide whether the coupon can be
     * picked.
     */
    private String specCode;
    /**
     * Copied from the owning goods by convertCoupons and shown in the "购买…可使用" line.
     */
    private String memberDes;

    @SuppressWarnings("WeakerAccess")
    public long getCouponsId() {
        return couponsId;
    }

    @SuppressWarnings("WeakerAccess")
    public void setCouponsId(long couponsId) {
        this.couponsId = couponsId;
    }

    @SuppressWarnings("WeakerAccess")
    public String getActiveTime() {
        return activeTime;
    }

    @SuppressWarnings("WeakerAccess")
    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    @SuppressWarnings("WeakerAccess")
    public String getExpireTime() {
        return expireTime;
    }

    @SuppressWarnings("WeakerAccess")
    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public double getDiscountVal() {
        return discountVal;
    }

    public void setDiscountVal(double discountVal) {
        this.discountVal = discountVal;
    }

    public Integer getActivityType() {
        return activityType;
    }

    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
    }

    public String getCouponsName() {
        return couponsName;
    }

    public void setCouponsName(String couponsName) {
        this.couponsName = couponsName;
    }

    public String getSpecCode() {
        return specCode;
    }

    public void setSpecCode(String specCode) {
        this.specCode = specCode;
    }

    @SuppressWarnings("WeakerAccess")
    public String getMemberDes() {
        return memberDes;
    }

    @SuppressWarnings("WeakerAccess")
    public void setMemberDes(String memberDes) {
        this.memberDes = memberDes;
    }

}
