/*
 * Copies the activity's sixteen widgets from its layout into its fields, and clears them again.
 * bind looks up each layout id in the source, casts the found view to the declared type of the
 * field and assigns it, working through the fields in their declaration order. unbind sets the
 * same sixteen fields back to null, so the activity stops holding those views.
 */
package com.fennorix.psdapp.ui.activity.myinfo;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

/**
 * The type bound T lets bind and unbind write the package-visible fields of
 * StudentIntegrationActivity, or of any subclass, directly.
 */
public class StudentIntegrationActivity$$ViewBinder<T extends com.fennorix.psdapp.ui.activity.myinfo.StudentIntegrationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every lookup is required: findRequiredView fails, quoting the field description, when an id
    // is absent from the source. A layout change that drops any of these ids therefore breaks the
    // screen at bind time, not later through a null field. The single view variable is reused for
    // each lookup before its cast.
    View view;
    view = finder.findRequiredView(source, R.id.tl_title, "field 'mTlTitle'");
    target.mTlTitle = finder.castView(view, R.id.tl_title, "field 'mTlTitle'");
    view = finder.findRequiredView(source, R.id.lv_integral, "field 'mLvIntegral'");
    target.mLvIntegral = finder.castView(view, R.id.lv_integral, "field 'mLvIntegral'");
    view = finder.findRequiredView(source, R.id.page_state_view, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.page_state_view, "field 'mStateView'");
    view = finder.findRequiredView(source, R.id.ib_integral_rule, "field 'mIbIntegralRule'");
    target.mIbIntegralRule = finder.castView(view, R.id.ib_integral_rule, "field 'mIbIntegralRule'");
    view = finder.findRequiredView(source, R.id.pb_filker, "field 'mPbFilker'");
    target.mPbFilker = finder.castView(view, R.id.pb_filker, "field 'mPbFilker'");
    view = finder.findRequiredView(source, R.id.user_integral_view, "field 'mIntegralView'");
    target.mIntegralView = finder.castView(view, R.id.user_integral_view, "field 'mIntegralView'");
    view = finder.findRequiredView(source, R.id.tv_integral_level, "field 'mTvLevel'");
    target.mTvLevel = finder.castView(view, R.id.tv_integral_level, "field 'mTvLevel'");
    view = finder.findRequiredView(source, R.id.ll_checkbox, "field 'mLlCheckBox'");
    target.mLlCheckBox = finder.castView(view, R.id.ll_checkbox, "field 'mLlCheckBox'");
    view = finder.findRequiredView(source, R.id.ll_check_date, "field 'mLlCheckDate'");
    target.mLlCheckDate = finder.castView(view, R.id.ll_check_date, "field 'mLlCheckDate'");
    view = finder.findRequiredView(source, R.id.ll_check_type, "field 'mLlCheckType'");
    target.mLlCheckType = finder.castView(view, R.id.ll_check_type, "field 'mLlCheckType'");
    view = finder.findRequiredView(source, R.id.framelayout, "field 'mFrameLayout'");
    target.mFrameLayout = finder.castView(view, R.id.framelayout, "field 'mFrameLayout'");
    // The lv_articletype id feeds mLvReadinType, the drop-down list that the activity fills with
    // either the date adapter or the type adapter.
    view = finder.findRequiredView(source, R.id.lv_articletype, "field 'mLvReadinType'");
    target.mLvReadinType = finder.castView(view, R.id.lv_articletype, "field 'mLvReadinType'");
    view = finder.findRequiredView(source, R.id.tv_check_state, "field 'mTvCheckState'");
    target.mTvCheckState = finder.castView(view, R.id.tv_check_state, "field 'mTvCheckState'");
    view = finder.findRequiredView(source, R.id.tv_check_subject, "field 'mTvCheckSubject'");
    target.mTvCheckSubject = finder.castView(view, R.id.tv_check_subject, "field 'mTvCheckSubject'");
    view = finder.findRequiredView(source, R.id.iv_check_subject, "field 'mIvCheckSubject'");
    target.mIvCheckSubject = finder.castView(view, R.id.iv_check_subject, "field 'mIvCheckSubject'");
    view = finder.findRequiredView(source, R.id.iv_check_state, "field 'mIvCheckState'");
    target.mIvCheckState = finder.castView(view, R.id.iv_check_state, "field 'mIvCheckState'");
  }

  @Override
  public void unbind(T target) {
    target.mTlTitle = null;
    target.mLvIntegral = null;
    target.mStateView = null;
    target.mIbIntegralRule = null;
    target.mPbFilker = null;
    target.mIntegralView = null;
    target.mTvLevel = null;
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
