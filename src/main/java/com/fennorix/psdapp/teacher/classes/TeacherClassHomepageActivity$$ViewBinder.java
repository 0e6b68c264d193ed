/*
 * Wires TeacherClassHomepageActivity's mTitle and mLvClass fields to the R.id.title and
 * R.id.lv_class views. findRequiredView fails at bind time if either id is missing from the
 * layout. unbind nulls both fields so the views are not held after teardown.
 */
package com.fennorix.psdapp.teacher.classes;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;

public class TeacherClassHomepageActivity$$ViewBinder<T extends TeacherClassHomepageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.lv_class, "field 'mLvClass'");
    target.mLvClass = finder.castView(view, R.id.lv_class, "field 'mLvClass'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mLvClass = null;
  }
}
