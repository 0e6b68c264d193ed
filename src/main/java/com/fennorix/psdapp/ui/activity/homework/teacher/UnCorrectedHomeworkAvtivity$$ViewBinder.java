/*
 * Finds the title bar, the page-state view and the refresh list of the uncorrected-homework screen
 * by layout id, casts each to its field type and stores it on the activity; unbind sets the same
 * three fields back to null. Every lookup is required, so a layout missing one of these ids fails
 * when bind runs.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;

public class UnCorrectedHomeworkAvtivity$$ViewBinder<T extends UnCorrectedHomeworkAvtivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tl_title, "field 'mTlTitle'");
    target.mTlTitle = (ActivityTitleLayout) finder.castView(view, R.id.tl_title, "field 'mTlTitle'");
    view = (View) finder.findRequiredView(source, R.id.page_state_view, "field 'mPageState'");
    target.mPageState = (PageStateView) finder.castView(view, R.id.page_state_view, "field 'mPageState'");
    view = (View) finder.findRequiredView(source, R.id.lv_uncorrect, "field 'mLvUncorrect'");
    target.mLvUncorrect = (RefreshListViewL) finder.castView(view, R.id.lv_uncorrect, "field 'mLvUncorrect'");
  }

  @Override
  public void unbind(T target) {
    target.mTlTitle = null;
    target.mPageState = null;
    target.mLvUncorrect = null;
  }
}
