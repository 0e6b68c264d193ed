/*
 * Read-only holder of one membership offer, with getters only and no setters.
 */
package com.fennorix.psdapp.cbusiness.myinfo.vipgoods.buyvipgoods;

import com.fennorix.psdapp.cbusiness.myinfo.vipgoods.discountcoupon.CouponsEntity;
import com.fennorix.psdapp.common.annotation.NotProguard;
import java.util.List;

/**
 * A VIP membership on sale: spec code, description, price and the coupons that apply to it.
 */
@NotProguard
public class VipGoodsEntity {
    private String specCode;
    private String memberDes;
    /**
     * Price is a double, so values such as 0.1 are not exact and may need formatting before
     * display.
     */
    private double price;
    /**
     * getCoupons returns this list itself, not a copy, and gives null if it was never filled.
     */
    private List<CouponsEntity> coupons;

    public String getSpecCode() {
        return specCode;
    }

    public String getMemberDes() {
        return memberDes;
    }

    public double getPrice() {
        return price;
    }

    public List<CouponsEntity> getCoupons() {
        return coupons;
    }
}
