/*
 * Fetches the goods list through the same getVipGoods endpoint as VipGoodsPresenter.loadVipGoods
 * and turns it into the coupon list for the coupon screen. The list is flattened into copies of
 * the coupons with activity type 732001, each tagged with its goods' specCode and memberDes.
 * Coupons matching the screen's spec code are moved to the front. Exchanging a code always
 * re-enables the view's button; on success the list is then reloaded.
 */
package com.fennorix.psdapp.cbusiness.myinfo.vipgoods.discountcoupon;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.myinfo.vipgoods.buyvipgoods.VipGoodsEntity;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 优惠券presenter
 */
public class MyDiscountCouponPresenter extends BasePresenterL<MyDiscountCouponView> {
    /**
     * On success the button is re-enabled first and the whole coupon list is reloaded. On failure
     * the button is re-enabled and a fixed toast is shown.
     */
    void exchangeCoupon(String couponCode) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("couponCode", couponCode);
        OkHttp3Utils.post(requestTag, ResBox.getInstance().getCoupon(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse hr) {
                if (getView() != null){
                    getView().onExchangeDone();
                }
                loadCoupons();
            }

            @Override
            public void onRequestFail(HttpResponse hr) {
                if (getView() != null) {
                    getView().onExchangeDone();
                    getView().showToast2("兑换失败");
                }
            }
        });
    }

    void loadCoupons() {
        OKRequestParams params = ResBox.commonMapRequestParams();
        OkHttp3Utils.get(requestTag, ResBox.getInstance().getVipGoods(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse hr) {
                List<VipGoodsEntity> dataList = hr.getDataList(VipGoodsEntity.class);
                // An empty list leaves the view unchanged; a failure shows a fixed network toast.
                if (!Util.isEmpty(dataList)) {
                    if (getView() != null) {
                        getView().showCoupons(dataList);
                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse hr) {
                if (getView() != null){
                    getView().showToast2("您的网络正在开小差, 请稍后重试");
                }
            }
        });
    }

    /**
     * Builds new entities instead of returning the originals. specCode and memberDes come from the
     * owning goods, because the adapter shows memberDes and matches on specCode. activityType must
     * be set, as the comparison unboxes it.
     */
    private List<CouponsEntity> convertCoupons(List<VipGoodsEntity> vipGoodsEntities) {
        List<CouponsEntity> couponsEntities = new ArrayList<>();
        for (VipGoodsEntity vipGoodsEntity : vipGoodsEntities) {
            List<CouponsEntity> coupons = vipGoodsEntity.getCoupons();
            if (!Util.isEmpty(coupons)) {
                for (CouponsEntity couponsEntity : coupons) {
                    if (couponsEntity.getActivityType() == 732001) {
                        CouponsEntity e = new CouponsEntity();
                        e.setSpecCode(vipGoodsEntity.getSpecCode());
                        e.setMemberDes(vipGoodsEntity.getMemberDes());
                        e.setCouponsId(couponsEntity.getCouponsId());
                        e.setActiveTime(couponsEntity.getActiveTime());
                        e.setExpireTime(couponsEntity.getExpireTime());
                        e.setDiscountVal(couponsEntity.getDiscountVal());
                        e.setActivityType(couponsEntity.getActivityType());
                        e.setCouponsName(couponsEntity.getCouponsName());
                        couponsEntities.add(e);
                    }
                }
            }
        }
        return couponsEntities;
    }

    /**
     * Each match is inserted at index 0, so matches come first in reverse order. Non-matches keep
     * their order. For [A match, B, C match] the steps give [A], [A, B], then [C, A, B].
     */
    List<CouponsEntity> sortCoupons(List<VipGoodsEntity> vipGoodsEntities, String specCode) {
        List<CouponsEntity> src = convertCoupons(vipGoodsEntities);
        List<CouponsEntity> couponsEntities = new ArrayList<>();
        if (Util.isEmpty(src)) {
            return new ArrayList<>();
        } else {
            for (int i = 0; i < src.size(); i++) {
                CouponsEntity entity = src.get(i);
                if (specCode.equals(entity.getSpecCode())) {
                    //置顶
                    couponsEntities.add(0, entity);
                } else {
                    couponsEntities.add(entity);
                }
            }
        }
        return couponsEntities;
    }
}
