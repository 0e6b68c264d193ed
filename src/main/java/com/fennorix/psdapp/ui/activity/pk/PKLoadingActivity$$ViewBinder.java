/*
 * Binds PKLoadingActivity's sixteen views by id: bind looks up each required view in the source,
 * casts it to the field's type and stores it, and unbind sets the same sixteen fields back to
 * null. Because fields are assigned directly, they must not be private in the activity.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

/**
 * The type parameter is bounded by PKLoadingActivity, so one binder serves that class and its
 * subclasses.
 */
public class PKLoadingActivity$$ViewBinder<T extends com.fennorix.psdapp.ui.activity.pk.PKLoadingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two calls: findRequiredView fails with the quoted field description when
    // the id is missing, and castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.rl_up, "field 'mRlUp'");
    target.mRlUp = finder.castView(view, R.id.rl_up, "field 'mRlUp'");
    view = finder.findRequiredView(source, R.id.rl_down, "field 'mRlDown'");
    target.mRlDown = finder.castView(view, R.id.rl_down, "field 'mRlDown'");
    view = finder.findRequiredView(source, R.id.ll_up, "field 'mLlUp'");
    target.mLlUp = finder.castView(view, R.id.ll_up, "field 'mLlUp'");
    view = finder.findRequiredView(source, R.id.ll_down, "field 'mLlDown'");
    target.mLlDown = finder.castView(view, R.id.ll_down, "field 'mLlDown'");
    view = finder.findRequiredView(source, R.id.iv_matchload_up, "field 'mIvUp'");
    target.mIvUp = finder.castView(view, R.id.iv_matchload_up, "field 'mIvUp'");
    view = finder.findRequiredView(source, R.id.iv_matchload_down, "field 'mIvDown'");
    target.mIvDown = finder.castView(view, R.id.iv_matchload_down, "field 'mIvDown'");
    view = finder.findRequiredView(source, R.id.tv_matchload_up_name, "field 'mTvUpName'");
    target.mTvUpName = finder.castView(view, R.id.tv_matchload_up_name, "field 'mTvUpName'");
    view = finder.findRequiredView(source, R.id.tv_matchload_down_name, "field 'mTvDownName'");
    target.mTvDownName = finder.castView(view, R.id.tv_matchload_down_name, "field 'mTvDownName'");
    view = finder.findRequiredView(source, R.id.tv_matchload_up_win, "field 'mTvUpWin'");
    target.mTvUpWin = finder.castView(view, R.id.tv_matchload_up_win, "field 'mTvUpWin'");
    view = finder.findRequiredView(source, R.id.tv_matchload_down_win, "field 'mTvDownWin'");
    target.mTvDownWin = finder.castView(view, R.id.tv_matchload_down_win, "field 'mTvDownWin'");
    view = finder.findRequiredView(source, R.id.tv_matchload_up_lose, "field 'mTvUpLose'");
    target.mTvUpLose = finder.castView(view, R.id.tv_matchload_up_lose, "field 'mTvUpLose'");
    view = finder.findRequiredView(source, R.id.tv_matchload_down_lose, "field 'mTvDownLose'");
    target.mTvDownLose = finder.castView(view, R.id.tv_matchload_down_lose, "field 'mTvDownLose'");
    view = finder.findRequiredView(source, R.id.iv_vs, "field 'mIvVs'");
    target.mIvVs = finder.castView(view, R.id.iv_vs, "field 'mIvVs'");
    view = finder.findRequiredView(source, R.id.tv_matchload_school_up, "field 'mTvUpSchool'");
    target.mTvUpSchool = finder.castView(view, R.id.tv_matchload_school_up, "field 'mTvUpSchool'");
    view = finder.findRequiredView(source, R.id.tv_matchload_school_down, "field 'mTvDownSchool'");
    target.mTvDownSchool = finder.castView(view, R.id.tv_matchload_school_down, "field 'mTvDownSchool'");
    view = finder.findRequiredView(source, R.id.iv_matchload_same, "field 'mIvSameSchool'");
    target.mIvSameSchool = finder.castView(view, R.id.iv_matchload_same, "field 'mIvSameSchool'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field drops the activity's references to its views once binding is
    // released.
    target.mRlUp = null;
    target.mRlDown = null;
    target.mLlUp = null;
    target.mLlDown = null;
    target.mIvUp = null;
    target.mIvDown = null;
    target.mTvUpName = null;
    target.mTvDownName = null;
    target.mTvUpWin = null;
    target.mTvDownWin = null;
    target.mTvUpLose = null;
    target.mTvDownLose = null;
    target.mIvVs = null;
    target.mTvUpSchool = null;
    target.mTvDownSchool = null;
    target.mIvSameSchool = null;
  }
}
