/*
 * Connects ParentSignListActivity's six view fields to their views in a layout. bind looks up each
 * id in source through the finder, which requires the view to be present, and casts it to the
 * field's declared type. unbind sets the same six fields back to null so the activity no longer
 * holds those views.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class ParentSignListActivity$$ViewBinder<T extends com.fennorix.psdapp.ui.activity.homework.teacher.ParentSignListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup passes the field name, so a missing view can be reported by name rather than
    // only by id.
    target.mLvSign = finder.castView((View) finder.findRequiredView(source, R.id.lv_sign, "field 'mLvSign'"), R.id.lv_sign, "field 'mLvSign'");
    target.mStateView = finder.castView((View) finder.findRequiredView(source, R.id.page_state_view, "field 'mStateView'"), R.id.page_state_view, "field 'mStateView'");
    target.mTvSign = finder.castView((View) finder.findRequiredView(source, R.id.tv_already_sign, "field 'mTvSign'"), R.id.tv_already_sign, "field 'mTvSign'");
    target.mTvUnSign = finder.castView((View) finder.findRequiredView(source, R.id.tv_unsign, "field 'mTvUnSign'"), R.id.tv_unsign, "field 'mTvUnSign'");
    // No cast is applied because mIndicator is declared as a plain View.
    target.mIndicator = (View) finder.findRequiredView(source, R.id.main_indicator, "field 'mIndicator'");
    target.mLlTabs = finder.castView((View) finder.findRequiredView(source, R.id.ll_tabs, "field 'mLlTabs'"), R.id.ll_tabs, "field 'mLlTabs'");
  }

  @Override
  public void unbind(T target) {
    // The fields are cleared in the same order bind filled them; any later use of them in the
    // activity would see null.
    target.mLvSign = null;
    target.mStateView = null;
    target.mTvSign = null;
    target.mTvUnSign = null;
    target.mIndicator = null;
    target.mLlTabs = null;
  }
}
