/*
 * Connects the activity's five view fields to the views in its layout, and clears them again on
 * unbind.
 */
package com.fennorix.psdapp.cbusiness.myinfo.vipgoods.discountcoupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.widget.NavigationTitleBar;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class MyDiscountCouponActivity_ViewBinding implements Unbinder {
    private MyDiscountCouponActivity target;

    @UiThread
    public MyDiscountCouponActivity_ViewBinding(MyDiscountCouponActivity target, View source) {
        this.target = target;
        target.mNTBTitle = Utils.findRequiredViewAsType(source, R.id.ntb_title, "field 'mNTBTitle'", NavigationTitleBar.class);
        target.mTvExchange = Utils.findRequiredViewAsType(source, R.id.tv_exchange, "field 'mTvExchange'", TextView.class);
        target.mEditTextInput = Utils.findRequiredViewAsType(source, R.id.edit_text_input, "field 'mEditTextInput'", EditText.class);
        target.mLvDiscountCoupon = Utils.findRequiredViewAsType(source, R.id.lv_discount_coupon, "field 'mLvDiscountCoupon'", ListView.class);
        target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state, "field 'mPageState'", PageStateView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyDiscountCouponActivity target = this.target;
        // The target is cleared before the fields, so a second unbind throws IllegalStateException
        // instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNTBTitle = null;
        target.mTvExchange = null;
        target.mEditTextInput = null;
        target.mLvDiscountCoupon = null;
        target.mPageState = null;
    }
}
