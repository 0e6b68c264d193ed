/*
 * Defines the presenter for the paid goods screen: it loads the goods list, places a purchase
 * order, polls an order's status and loads privilege statistics, each through OkHttp3Utils tagged
 * with requestTag. Every response callback passes results on only while getView() is non-null, so
 * a reply that arrives after detachView is dropped. Empty lists and empty payment entities are not
 * forwarded, so the view keeps whatever it showed before. filterCoupons needs no network: it picks
 * coupons out of a goods list the caller already holds.
 */
package com.fennorix.psdapp.cbusiness.myinfo.vipgoods.buyvipgoods;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.myinfo.vipgoods.discountcoupon.CouponsEntity;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.myinfo.more.vip.VipInfoDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 付费商品Presenter
 */
public class VipGoodsPresenter extends BasePresenterL<VipGoodsView> {

    /**
     * Shows loading when the request starts and hides it on failure. On success it forwards the
     * list only if the list is non-empty; the presenter does not hide loading itself on that path.
     */
    void loadVipGoods() {
        OKRequestParams params = ResBox.commonMapRequestParams();
        OkHttp3Utils.get(requestTag, ResBox.getInstance().getVipGoods(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse hr) {
                List<VipGoodsEntity> dataList = hr.getDataList(VipGoodsEntity.class);
                if (!Util.isEmpty(dataList)) {
                    if (getView() != null){
                        getView().showVipGoods(dataList);
                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse hr) {
                if (getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (getView() != null) {
                    getView().showLoading();
                }
            }
        });
    }

    /**
     * Posts specCode and a coupon id and hands the returned payment entity to the view. Any
     * failure shows a fixed network toast, not the server's message.
     */
    void buyVipGoods(String specCode, long cpId) {
        // The boxed id goes to StringUtil.isEmpty; when that reports empty, the id sent is 0.
        if (StringUtil.isEmpty(Long.valueOf(cpId))){
            cpId = 0;
        }
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("specCode", specCode);
        // The id is sent as text, so an id of 0 is sent as "0".
        params.put("couponsId", Util.toString(cpId));
        OkHttp3Utils.post(requestTag, ResBox.getInstance().getBuyVipGoods(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse hr) {
                WeChatPayEntity entity = hr.getDataAsClass(WeChatPayEntity.class);
                if (!StringUtil.isEmpty(entity)) {
                    if (getView() != null){
                        getView().showWeChatPay(entity);
                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse hr) {
                if (getView() != null) {
                    getView().showToast2("您的网络正在开小差, 请稍后重试");
                }
            }
        });
    }

    /**
     * Looks up one order by outTradeNo. A failed request is ignored and the view gets no call.
     */
    void queryBuyVipGoodsStatus(String outTradeNo) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("outTradeNo", outTradeNo);
        OkHttp3Utils.get(requestTag, ResBox.getInstance().getBuyVipGoodsStatus(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse hr) {
                // The "data" field is read as a string and parsed, so "1" reaches the view as 1;
                // parseInt throws NumberFormatException on text that is not an integer.
                String s = hr.getAsClass("data", String.class);
                if (!StringUtil.isEmpty((Object) s)) {
                    int status = Integer.parseInt(s);
                    if (getView() != null){
                        getView().showBuyVipGoodsStatus(status);
                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse hr) {
            }
        });
    }

    /**
     * Reads "count" and "list" from the response. On failure it hides loading and shows the
     * server's message.
     */
    void loadStatistics() {
        OKRequestParams params = ResBox.commonMapRequestParams();
        OkHttp3Utils.get(requestTag, ResBox.getInstance().getStatistics(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse hr) {
                Log.i("特权列表",hr.getJson());
                // The count is an Integer and may be null; it is passed to the view unchanged.
                Integer totalCount = hr.getAsClass("count", Integer.class);
                List<VipInfoDetail> vipGoodsDetails = hr.getAsList("list", VipInfoDetail.class);
                if (getView() != null){
                    if (!Util.isEmpty(vipGoodsDetails)){
                        for(VipInfoDetail vipInfoDetail : vipGoodsDetails){
                            // Each detail handles its own user grade before the list is shown.
                            vipInfoDetail.handleData(vipInfoDetail.getUserGrade());
                        }
                        getView().showStatistics(vipGoodsDetails, totalCount);
                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse hr) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().showToast2(hr.getResMsg());
                }
            }
        });
    }

    /**
     * Keeps the original coupon objects, in order, when they have activity type 732001 and belong
     * to goods whose specCode equals the given one. MyDiscountCouponPresenter.convertCoupons
     * builds copies instead. goodsEntities and specCode must be non-null.
     */
    List<CouponsEntity> filterCoupons(List<VipGoodsEntity> goodsEntities, String specCode) {
        List<CouponsEntity> couponsEntityList = new ArrayList<>();
        for (VipGoodsEntity vipGoodsEntity : goodsEntities) {
            List<CouponsEntity> coupons = vipGoodsEntity.getCoupons();
            if (!Util.isEmpty(coupons)) {
                for (CouponsEntity couponsEntity : coupons) {
                    // activityType is an Integer, so the == comparison unboxes it and each coupon
                    // must have it set.
                    if (couponsEntity.getActivityType() == 732001 && specCode.equals(vipGoodsEntity.getSpecCode())) {
                        couponsEntityList.add(couponsEntity);
                    }
                }
            }
        }
        return couponsEntityList;
    }
}
