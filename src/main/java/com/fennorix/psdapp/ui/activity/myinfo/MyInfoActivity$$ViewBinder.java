/*
 * Resolves each of MyInfoActivity's sixteen bound views from the source by resource id through
 * ButterKnife's Finder, casts it to the field's declared type and writes it straight into the
 * target. unbind clears the same sixteen fields back to null, so bind and unbind must list the
 * same fields.
 */
package com.fennorix.psdapp.ui.activity.myinfo;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

/**
 * The type bound T lets the binder assign the activity's package-visible fields directly, so those
 * fields cannot be private.
 */
public class MyInfoActivity$$ViewBinder<T extends com.fennorix.psdapp.ui.activity.myinfo.MyInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local View is reused for every lookup: each id is first found, then cast and stored
    // before the next lookup overwrites it.
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so every id here
    // must exist in the inflated layout; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.iv_user_head, "field 'mIvUserHead'");
    target.mIvUserHead = finder.castView(view, R.id.iv_user_head, "field 'mIvUserHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.iv_vip, "field 'mIvVip'");
    target.mIvVip = finder.castView(view, R.id.iv_vip, "field 'mIvVip'");
    view = finder.findRequiredView(source, R.id.tv_point_grade, "field 'mTvPointGrade'");
    target.mTvPointGrade = finder.castView(view, R.id.tv_point_grade, "field 'mTvPointGrade'");
    view = finder.findRequiredView(source, R.id.tv_school_name, "field 'mTvSchoolName'");
    target.mTvSchoolName = finder.castView(view, R.id.tv_school_name, "field 'mTvSchoolName'");
    view = finder.findRequiredView(source, R.id.tv_class_name, "field 'mTvClassName'");
    target.mTvClassName = finder.castView(view, R.id.tv_class_name, "field 'mTvClassName'");
    view = finder.findRequiredView(source, R.id.tv_point_count, "field 'mTvPointCount'");
    target.mTvPointCount = finder.castView(view, R.id.tv_point_count, "field 'mTvPointCount'");
    view = finder.findRequiredView(source, R.id.tv_honor_count, "field 'mTvHonorCount'");
    target.mTvHonorCount = finder.castView(view, R.id.tv_honor_count, "field 'mTvHonorCount'");
    view = finder.findRequiredView(source, R.id.tv_wealth_count, "field 'mTvWealthCount'");
    target.mTvWealthCount = finder.castView(view, R.id.tv_wealth_count, "field 'mTvWealthCount'");
    view = finder.findRequiredView(source, R.id.rl_wake_classmate, "field 'mRlWakeClassmate'");
    target.mRlWakeClassmate = finder.castView(view, R.id.rl_wake_classmate, "field 'mRlWakeClassmate'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'mIvSex'");
    target.mIvSex = finder.castView(view, R.id.iv_sex, "field 'mIvSex'");
    // The refresh_layout view goes into swipeRefreshLayout, not an m-prefixed field, and the cast
    // must match SwipeRefreshLayout.
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rl_zhouzhoutong, "field 'rlZhouZhouTong'");
    target.rlZhouZhouTong = finder.castView(view, R.id.rl_zhouzhoutong, "field 'rlZhouZhouTong'");
    view = finder.findRequiredView(source, R.id.rl_yaoyue, "field 'rlYaoyue'");
    target.rlYaoyue = finder.castView(view, R.id.rl_yaoyue, "field 'rlYaoyue'");
    view = finder.findRequiredView(source, R.id.rl_myparent, "field 'rlMyParent'");
    target.rlMyParent = finder.castView(view, R.id.rl_myparent, "field 'rlMyParent'");
    view = finder.findRequiredView(source, R.id.rl_user_address, "field 'rlAddress'");
    target.rlAddress = finder.castView(view, R.id.rl_user_address, "field 'rlAddress'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops the view references, so the activity must not touch these
    // fields after unbind.
    target.mIvUserHead = null;
    target.mTvName = null;
    target.mIvVip = null;
    target.mTvPointGrade = null;
    target.mTvSchoolName = null;
    target.mTvClassName = null;
    target.mTvPointCount = null;
    target.mTvHonorCount = null;
    target.mTvWealthCount = null;
    target.mRlWakeClassmate = null;
    target.mIvSex = null;
    target.swipeRefreshLayout = null;
    target.rlZhouZhouTong = null;
    target.rlYaoyue = null;
    target.rlMyParent = null;
    target.rlAddress = null;
  }
}
