/*
 * Holds one exchangeable item of the mall screen: its kind code, id, icon drawable, unit price,
 * bought and limit counts, and the quantity the user picked. The presenter builds it from server
 * records. The adapter and buy view read and write its exChangeCount, and the two price getters
 * multiply that count by the unit price.
 */
package com.fennorix.psdapp.student.pk.mall;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class AthleticMall {

    private String goodCode;//商品类型（标记）
    private long goodId;//商品id（唯一标识）

    private int productImg;//商品图片

    private Integer price;//单个商品价格
    private Integer haveBuySum;//用户已经购买数量
    private Integer limitSum;//限购数量
    /**
     * Starts at 1 so a new item shows a quantity of one. The presenter resets it to 1 after a
     * successful exchange.
     */
    private int exChangeCount = 1;//点击兑换时选中数量

    public AthleticMall() {
    }

    /**
     * 获取当前兑换商品的总价
     */
    public int getProductProductAllPrice() {
        // price is an Integer and is unboxed here, so a null price throws NullPointerException.
        // For example, a count of 3 at price 20 gives 60.
        return exChangeCount * price;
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

    /**
     * Same product as getProductProductAllPrice, but as text. The adapter uses it for the row's
     * price label.
     */
    public String getPriceStr(){
        return String.valueOf(price * exChangeCount);
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getGoodCode() {
        return goodCode;
    }

    public void setGoodCode(String goodCode) {
        this.goodCode = goodCode;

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

    public int getExChangeCount() {
        return exChangeCount;
    }

    public void setExChangeCount(int exChangeCount) {
        this.exChangeCount = exChangeCount;
    }

    public int getProductImg() {
        return productImg;
    }

    public void setProductImg(int productImg) {
        this.productImg = productImg;
    }
}
