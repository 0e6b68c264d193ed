/*
 * Copies six views from the inflated layout into the activity's bound fields by id, and clears
 * them again on unbind. bind looks up each id as a required view, so a layout that lacks any of
 * them fails at bind time rather than later. unbind nulls the same six fields, so the activity
 * holds no view references after teardown.
 */
package com.fennorix.psdapp.teacher.homework.parentsign;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class ParentSignListActivity$$ViewBinder<T extends ParentSignListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_sign, "field 'mLvSign'");
    target.mLvSign = finder.castView(view, R.id.lv_sign, "field 'mLvSign'");
    view = finder.findRequiredView(source, R.id.page_state_view, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.page_state_view, "field 'mStateView'");
    view = finder.findRequiredView(source, R.id.tv_already_sign, "field 'mTvSign'");
    target.mTvSign = finder.castView(view, R.id.tv_already_sign, "field 'mTvSign'");
    view = finder.findRequiredView(source, R.id.tv_unsign, "field 'mTvUnSign'");
    target.mTvUnSign = finder.castView(view, R.id.tv_unsign, "field 'mTvUnSign'");
    view = finder.findRequiredView(source, R.id.main_indicator, "field 'mIndicator'");
    // mIndicator is declared as a plain View, so the found view is assigned without a cast.
    target.mIndicator = view;
    view = finder.findRequiredView(source, R.id.ll_tabs, "field 'mLlTabs'");
    target.mLlTabs = finder.castView(view, R.id.ll_tabs, "field 'mLlTabs'");
  }

  @Override public void unbind(T target) {
    target.mLvSign = null;
    target.mStateView = null;
    target.mTvSign = null;
    target.mTvUnSign = null;
    target.mIndicator = null;
    target.mLlTabs = null;
  }
}
