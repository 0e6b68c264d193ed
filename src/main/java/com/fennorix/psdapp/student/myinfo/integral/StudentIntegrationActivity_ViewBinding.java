/*
 * Connects StudentIntegrationActivity's seventeen view fields to the views of an inflated layout
 * and later releases them. The constructor looks up each view by ID through
 * Utils.findRequiredViewAsType, which fails if the view is missing or not of the named class; the
 * quoted field name identifies the field in that failure. unbind clears the stored target first
 * and then nulls every field, so the activity must not use those views afterwards.
 */
package com.fennorix.psdapp.student.myinfo.integral;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.ListViewforScrollView;
import com.fennorix.psdapp.cbusiness.myinfo.integral.UserIntegrationCircleView;
import com.fennorix.psdapp.cbusiness.myinfo.integral.UserIntegrationProgressBar;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class StudentIntegrationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private StudentIntegrationActivity target;

  /**
   * Lookups must happen on the main thread, and source must be the root view that contains all
   * seventeen IDs.
   */
  @UiThread
  public StudentIntegrationActivity_ViewBinding(StudentIntegrationActivity target, View source) {
    this.target = target;

    // The class argument is both the type checked and the cast target. A layout view of a
    // different class fails here instead of causing a ClassCastException later.
    target.mTlTitle = Utils.findRequiredViewAsType(source, R.id.tl_title, "field 'mTlTitle'", ActivityTitleLayout.class);
    target.mLvIntegral = Utils.findRequiredViewAsType(source, R.id.lv_integral, "field 'mLvIntegral'", ListView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'mStateView'", PageStateView.class);
    target.mIbIntegralRule = Utils.findRequiredViewAsType(source, R.id.ib_integral_rule, "field 'mIbIntegralRule'", ImageButton.class);
    target.mPbFilker = Utils.findRequiredViewAsType(source, R.id.pb_filker, "field 'mPbFilker'", UserIntegrationProgressBar.class);
    target.mIntegralView = Utils.findRequiredViewAsType(source, R.id.user_integral_view, "field 'mIntegralView'", UserIntegrationCircleView.class);
    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_integral_level, "field 'mTvLevel'", TextView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    target.mLlCheckBox = Utils.findRequiredViewAsType(source, R.id.ll_checkbox, "field 'mLlCheckBox'", LinearLayout.class);
    target.mLlCheckDate = Utils.findRequiredViewAsType(source, R.id.ll_check_date, "field 'mLlCheckDate'", LinearLayout.class);
    target.mLlCheckType = Utils.findRequiredViewAsType(source, R.id.ll_check_type, "field 'mLlCheckType'", LinearLayout.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'mFrameLayout'", RelativeLayout.class);
    target.mLvReadinType = Utils.findRequiredViewAsType(source, R.id.lv_articletype, "field 'mLvReadinType'", ListViewforScrollView.class);
    target.mTvCheckState = Utils.findRequiredViewAsType(source, R.id.tv_check_state, "field 'mTvCheckState'", TextView.class);
    target.mTvCheckSubject = Utils.findRequiredViewAsType(source, R.id.tv_check_subject, "field 'mTvCheckSubject'", TextView.class);
    target.mIvCheckSubject = Utils.findRequiredViewAsType(source, R.id.iv_check_subject, "field 'mIvCheckSubject'", ImageView.class);
    target.mIvCheckState = Utils.findRequiredViewAsType(source, R.id.iv_check_state, "field 'mIvCheckState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentIntegrationActivity target = this.target;
    // A second unbind throws instead of passing silently; nulling target before the fields is what
    // makes that check work on the next call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the activity no longer holds the views once unbinding is
    // done.
    target.mTlTitle = null;
    target.mLvIntegral = null;
    target.mStateView = null;
    target.mIbIntegralRule = null;
    target.mPbFilker = null;
    target.mIntegralView = null;
    target.mTvLevel = null;
    target.mIvVip = null;
    target.mLlCheckBox = null;
    target.mLlCheckDate = null;
    target.mLlCheckType = null;
    target.mFrameLayout = null;
    target.mLvReadinType = null;
    target.mTvCheckState = null;
    target.mTvCheckSubject = null;
    target.mIvCheckSubject = null;
    target.mIvCheckState = null;
  }
}
