/*
 * Lists the callbacks VipGoodsPresenter uses to push goods, the payment entity, order status,
 * statistics and loading state to the screen.
 */
package com.fennorix.psdapp.cbusiness.myinfo.vipgoods.buyvipgoods;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.myinfo.more.vip.VipInfoDetail;

import java.util.List;

/**
 * Description:付费商品View
 */
public interface VipGoodsView extends IBaseView {

    void showVipGoods(List<VipGoodsEntity> dataList);

    void showWeChatPay(WeChatPayEntity payEntity);

    /**
     * status is the integer parsed from the response's data string.
     */
    void showBuyVipGoodsStatus(int status);

    void showStatistics(List<VipInfoDetail> vipGoodsDetails, Integer totalCount);

    void hideLoading();

    void showLoading();
}
