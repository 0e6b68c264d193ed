/*
 * Lists the callbacks MyDiscountCouponPresenter uses to deliver goods data and report that an
 * exchange has finished.
 */
package com.fennorix.psdapp.cbusiness.myinfo.vipgoods.discountcoupon;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.myinfo.vipgoods.buyvipgoods.VipGoodsEntity;

import java.util.List;

/**
 * Description:优惠券view
 */
public interface MyDiscountCouponView extends IBaseView {

    void showCoupons(List<VipGoodsEntity> dataList);

    void onExchangeDone();

    void onLoadFail();
}
