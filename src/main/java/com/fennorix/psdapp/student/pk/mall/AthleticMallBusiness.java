package com.fennorix.psdapp.student.pk.mall;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 名称 :竞技商城商品 (one entry of the reply list "shop")
 */
@NotProguard
public class AthleticMallBusiness {

    private String goodCode;//商品类型 fight/strength
    private long goodId;
    private Integer price;
    private Integer haveBuySum;
    private Integer limitSum;

    public String getGoodCode() {
        return goodCode;
    }

    public void setGoodCode(String goodCode) {
        this.goodCode = goodCode;
    }

    public long getGoodId() {
        return goodId;
    }

    public void setGoodId(long goodId) {
        this.goodId = goodId;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getHaveBuySum() {
        return haveBuySum;
    }

    public void setHaveBuySum(Integer haveBuySum) {
        this.haveBuySum = haveBuySum;
    }

    public Integer getLimitSum() {
        return limitSum;
    }

    public void setLimitSum(Integer limitSum) {
        this.limitSum = limitSum;
    }
}
