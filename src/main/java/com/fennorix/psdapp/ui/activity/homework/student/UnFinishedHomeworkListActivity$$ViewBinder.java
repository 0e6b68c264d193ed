/*
 * Wires the unfinished-homework screen's list and page-state views into the activity's fields from
 * the inflated layout, and sets both fields back to null on unbind.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.dialog.PageStateView;

public class UnFinishedHomeworkListActivity$$ViewBinder<T extends UnFinishedHomeworkListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and castView fails when the
    // type does not match; the quoted field name only labels those errors.
    view = finder.findRequiredView(source, R.id.lv_stu_homework_unfinished, "field 'mLvStuHomework'");
    target.mLvStuHomework = (RefreshListViewL) finder.castView(view, R.id.lv_stu_homework_unfinished, "field 'mLvStuHomework'");
    view = finder.findRequiredView(source, R.id.page_state_view, "field 'mStateView'");
    target.mStateView = (PageStateView) finder.castView(view, R.id.page_state_view, "field 'mStateView'");
  }

  @Override
  public void unbind(T target) {
    target.mLvStuHomework = null;
    target.mStateView = null;
  }
}
