/*
 * Connects CardRecordActivity's annotated view fields to the views in a given source view and
 * clears them again. The constructor looks up each id in source and assigns the result to the
 * matching field on target. unbind nulls those fields and forgets target. The binding can be
 * cleared only once; a second unbind throws.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.cardrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.widget.NavigationTitleBar;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class CardRecordActivity_ViewBinding implements Unbinder {
  private CardRecordActivity target;

  @UiThread
  public CardRecordActivity_ViewBinding(CardRecordActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in source and the view to be of the stated class. The
    // quoted field name identifies which field failed if a lookup does not succeed.
    target.mNTBTitle = Utils.findRequiredViewAsType(source, R.id.ntb_title, "field 'mNTBTitle'", NavigationTitleBar.class);
    target.mTbToday = Utils.findRequiredViewAsType(source, R.id.tb_today, "field 'mTbToday'", TodayCheckButton.class);
    target.mTbAddress = Utils.findRequiredViewAsType(source, R.id.tb_address, "field 'mTbAddress'", TodayCheckButton.class);
    target.mRlBlock = Utils.findRequiredViewAsType(source, R.id.rl_block, "field 'mRlBlock'", RelativeLayout.class);
    target.mLlCardBlock = Utils.findRequiredViewAsType(source, R.id.ll_card_block, "field 'mLlCardBlock'", LinearLayout.class);
    target.mCbTodayRecord = Utils.findRequiredViewAsType(source, R.id.cb_today_record, "field 'mCbTodayRecord'", CardRecordCheckButton.class);
    target.mCbTarget = Utils.findRequiredViewAsType(source, R.id.cb_target, "field 'mCbTarget'", CardRecordCheckButton.class);
    target.mLlAddressBlock = Utils.findRequiredViewAsType(source, R.id.ll_address_block, "field 'mLlAddressBlock'", LinearLayout.class);
    target.mCbClass = Utils.findRequiredViewAsType(source, R.id.cb_my_class, "field 'mCbClass'", CardRecordCheckButton.class);
    target.mCbSchool = Utils.findRequiredViewAsType(source, R.id.cb_my_school, "field 'mCbSchool'", CardRecordCheckButton.class);
    target.mCbNatiowide = Utils.findRequiredViewAsType(source, R.id.cb_nationwide, "field 'mCbNatiowide'", CardRecordCheckButton.class);
    // mViewBlock is a plain View, so it is looked up without a type cast.
    target.mViewBlock = Utils.findRequiredView(source, R.id.view_block, "field 'mViewBlock'");
    target.mLvCardRecord = Utils.findRequiredViewAsType(source, R.id.lv_card_record, "field 'mLvCardRecord'", RefreshListViewL.class);
    target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state, "field 'mPageState'", PageStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardRecordActivity target = this.target;
    // Calling unbind twice is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before its fields are nulled, so the binding keeps no link
    // to the activity afterwards.
    this.target = null;

    target.mNTBTitle = null;
    target.mTbToday = null;
    target.mTbAddress = null;
    target.mRlBlock = null;
    target.mLlCardBlock = null;
    target.mCbTodayRecord = null;
    target.mCbTarget = null;
    target.mLlAddressBlock = null;
    target.mCbClass = null;
    target.mCbSchool = null;
    target.mCbNatiowide = null;
    target.mViewBlock = null;
    target.mLvCardRecord = null;
    target.mPageState = null;
  }
}
