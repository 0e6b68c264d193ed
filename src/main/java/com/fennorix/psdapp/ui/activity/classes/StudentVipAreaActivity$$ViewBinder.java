/*
 * Connects a StudentVipAreaActivity to its layout. bind finds the list view and the empty-state
 * view by id in the given source and stores them in the activity's fields, and unbind clears those
 * fields again.
 */
package com.fennorix.psdapp.ui.activity.classes;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.ui.view.common.EmptyDataView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;

public class StudentVipAreaActivity$$ViewBinder<T extends StudentVipAreaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an error naming the quoted field if the id is absent, so a
    // layout without either view cannot bind.
    target.mLvStudentVipArea = (RefreshListViewL) finder.castView((View) finder.findRequiredView(source, R.id.lv_student_vip_area, "field 'mLvStudentVipArea'"), R.id.lv_student_vip_area, "field 'mLvStudentVipArea'");
    target.mEmptyView = (EmptyDataView) finder.castView((View) finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'"), R.id.empty_view, "field 'mEmptyView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views once it unbinds.
    target.mLvStudentVipArea = null;
    target.mEmptyView = null;
  }
}
