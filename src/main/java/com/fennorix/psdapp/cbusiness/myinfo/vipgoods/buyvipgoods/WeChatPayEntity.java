/*
 * Read-only holder of the strings a WeChat Pay request needs, plus outTradeNo; each getter returns
 * its field as stored.
 */
package com.fennorix.psdapp.cbusiness.myinfo.vipgoods.buyvipgoods;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * The prepaid order the server makes for WeChat Pay, and its trade number for the status query.
 */
@NotProguard
public class WeChatPayEntity {
    private String appid;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    /**
     * Kept as a string, not a number, so it is passed on as text.
     */
    private String timeStamp;
    /**
     * Kept as received; nothing in this class computes or checks it.
     */
    private String sign;
    private String outTradeNo;

    public String getAppid() {
        return appid;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }
}
