/*
 * Builds a WeChat app-payment request from order fields supplied by the caller and hands it to the
 * WeChat SDK. Callers fill a WXPayBuilder through its chained setters, call build(), then call
 * pay(context). pay creates and registers an IWXAPI with the builder's app id, then sends a PayReq
 * from a new background thread. The log line runs right after that thread starts, so it records
 * only that the request was dispatched, not that it reached WeChat or that payment succeeded.
 */
package com.fennorix.psdapp.cbusiness.myinfo.vipgoods.wechat;

import android.content.Context;

import com.fennorix.android.util.Log;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付工具类
 */
public class WXPayUtils {

    /**
     * Created anew on each pay call and read later by the background runnable, so it must be
     * assigned before the thread starts.
     */
    IWXAPI api;

    WXPayBuilder builder;

    private WXPayUtils(WXPayBuilder builder) {
        this.builder = builder;
    }

    public void pay(Context mContext) {

        // The app id is passed as null here and supplied by the registerApp call on the next line
        // instead.
        api = WXAPIFactory.createWXAPI(mContext, null);
        api.registerApp(builder.getAppId());

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 调起微信支付
                PayReq req = new PayReq();
                req.appId = builder.getAppId();
                req.partnerId = builder.getPartnerId();
                req.prepayId = builder.getPrepayId();

                // The only request field not taken from the builder: a fixed literal the SDK's
                // app-pay request carries.
                req.packageValue = "Sign=WXPay";
                req.nonceStr = builder.getNonceStr();
                req.timeStamp = builder.getTimeStamp();
                req.sign = builder.getSign();
                api.sendReq(req);
            }
        };
        new Thread(payRunnable).start();
        Log.d("showToast", "微信支付调起成功~~~~~~");
    }

    //builder
    public static class WXPayBuilder {

        /**
         * Package-private and read only through package-private getters, so outside callers can
         * set these values but not read them back.
         */
        String appId;
        String partnerId;
        String prepayId;
        String nonceStr;
        String timeStamp;
        String sign;

        /**
         * Keeps a reference to this builder rather than a copy, so setter calls made after build
         * still change what a later pay sends.
         */
        public WXPayUtils build() {
            return new WXPayUtils(this);
        }

        String getAppId() {
            return this.appId;
        }

        public WXPayBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        String getPartnerId() {
            return this.partnerId;
        }

        public WXPayBuilder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        String getPrepayId() {
            return this.prepayId;
        }

        public WXPayBuilder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        String getNonceStr() {
            return this.nonceStr;
        }

        public WXPayBuilder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        String getTimeStamp() {
            return this.timeStamp;
        }

        public WXPayBuilder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        String getSign() {
            return this.sign;
        }

        public WXPayBuilder setSign(String sign) {
            this.sign = sign;
            return this;
        }
    }
}
