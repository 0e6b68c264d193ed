/*
 * Binds lv_spoken_list into the activity's mRlSpokenList field, where findRequiredView fails if
 * the layout lacks that view, and sets the field back to null on unbind.
 */
package com.fennorix.psdapp.student.homework;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;

public class SpokenHomeworkReportActivity$$ViewBinder<T extends com.fennorix.psdapp.student.homework.SpokenHomeworkReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_spoken_list, "field 'mRlSpokenList'");
    target.mRlSpokenList = (RefreshListViewL) finder.castView(view, R.id.lv_spoken_list, "field 'mRlSpokenList'");
  }

  @Override
  public void unbind(T target) {
    target.mRlSpokenList = null;
  }
}
