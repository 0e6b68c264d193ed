/*
 * Describes one shop item (code, id, unit price, purchased and limit counts, image) along with a
 * chosen exchange count that scales its price. The count starts at 1, so getProductProductAllPrice
 * and getPriceStr equal the unit price until setExChangeCount changes it.
 */
package com.fennorix.psdapp.bean.pk;

/**
 * 商品
 *
 */
public class AthleticMall {

    private Integer haveBuySum;
    private Integer limitSum;
    private String goodCode;
    private long goodId;
    private Integer price;


    /**
     * Starts at 1 so totals equal the unit price by default. Zero or negative values are not
     * rejected by the setter.
     */
    private int exChangeCount = 1;
    private int productImg;

    /**
     * Multiplies the count by the unboxed price, so price must be set before calling. Example:
     * count 3 and price 20 give 60.
     */
    public int getProductProductAllPrice() {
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
     * Gives the same product as getProductProductAllPrice, as decimal text. Example: price 20 and
     * count 2 give "40".
     */
    public String getPriceStr() {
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
