/*
 * Connects VipGoodsActivity's view fields to views under the given root through Butter Knife: the
 * constructor looks up each view by id, checks its type and stores it in the activity, and unbind
 * clears them again. The imageView also gets a debounced click listener that calls toBuyStatus.
 * Its view is kept in statusClickView so unbind can remove that listener. A binding can be cleared
 * only once.
 */
package com.fennorix.psdapp.cbusiness.myinfo.vipgoods.buyvipgoods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.ListViewforScrollView;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class VipGoodsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here marks the bindings as cleared.
     */
    private VipGoodsActivity target;

    /**
     * Kept only so unbind can detach the click listener.
     */
    private View statusClickView;

    @UiThread
    public VipGoodsActivity_ViewBinding(final VipGoodsActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing or the view has
        // another type, so the layout must contain all these ids.
        target.mLlVipBack = Utils.findRequiredViewAsType(source, R.id.ll_vip_back, "field 'mLlVipBack'", LinearLayout.class);
        target.mLvSelect = Utils.findRequiredViewAsType(source, R.id.lv_select_type, "field 'mLvSelect'", ListViewforScrollView.class);
        target.mRlDiscountCoupon = Utils.findRequiredViewAsType(source, R.id.rl_discount_coupon, "field 'mRlDiscountCoupon'", RelativeLayout.class);
        target.mTvCouponsCount = Utils.findRequiredViewAsType(source, R.id.tv_discount_coupon_count, "field 'mTvCouponsCount'", TextView.class);
        target.mVipStudent = Utils.findRequiredViewAsType(source, R.id.riv_vip_student, "field 'mVipStudent'", RoundImageView.class);
        target.mVipStudent1 = Utils.findRequiredViewAsType(source, R.id.riv_vip_student1, "field 'mVipStudent1'", RoundImageView.class);
        target.mVipStudent2 = Utils.findRequiredViewAsType(source, R.id.riv_vip_student2, "field 'mVipStudent2'", RoundImageView.class);
        target.mTvVipDescribe = Utils.findRequiredViewAsType(source, R.id.tv_vip_content, "field 'mTvVipDescribe'", TextView.class);
        target.mTvDiscountsMoney = Utils.findRequiredViewAsType(source, R.id.tv_discounts_money, "field 'mTvDiscountsMoney'", TextView.class);
        target.mTvVipMoney = Utils.findRequiredViewAsType(source, R.id.tv_vip_money, "field 'mTvVipMoney'", TextView.class);
        target.mTvGoBuy = Utils.findRequiredViewAsType(source, R.id.tv_go_buy, "field 'mTvGoBuy'", TextView.class);
        target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
        target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state, "field 'mPageState'", PageStateView.class);
        target.mClBlock = Utils.findRequiredViewAsType(source, R.id.cl_block, "field 'mClBlock'", ConstraintLayout.class);
        target.mIvVipStatus = Utils.findRequiredViewAsType(source, R.id.iv_vip_status, "field 'mIvVipStatus'", ImageView.class);
        target.mTvVipStatus = Utils.findRequiredViewAsType(source, R.id.tv_vip_status, "field 'mTvVipStatus'", TextView.class);
        // One lookup serves both the field and the click handler, so the description names both.
        View view = Utils.findRequiredView(source, R.id.imageView, "field 'mImageView' and method 'toBuyStatus'");
        target.mImageView = Utils.castView(view, R.id.imageView, "field 'mImageView'", ImageView.class);
        statusClickView = view;
        // DebouncingOnClickListener drops clicks that follow too closely on a previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toBuyStatus();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VipGoodsActivity target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlVipBack = null;
        target.mLvSelect = null;
        target.mRlDiscountCoupon = null;
        target.mTvCouponsCount = null;
        target.mVipStudent = null;
        target.mVipStudent1 = null;
        target.mVipStudent2 = null;
        target.mTvVipDescribe = null;
        target.mTvDiscountsMoney = null;
        target.mTvVipMoney = null;
        target.mTvGoBuy = null;
        target.mTvText = null;
        target.mPageState = null;
        target.mClBlock = null;
        target.mIvVipStatus = null;
        target.mTvVipStatus = null;
        target.mImageView = null;

        // Removing the listener stops a later tap from calling into the activity after unbinding.
        statusClickView.setOnClickListener(null);
        statusClickView = null;
    }
}
