/*
 * Connects a TeacherClassHomepageActivity to its layout. bind finds the title bar and the class
 * list by id and assigns them to the activity's fields, and unbind sets both fields back to null.
 */
package com.fennorix.psdapp.ui.activity.classes;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;

public class TeacherClassHomepageActivity$$ViewBinder<T extends TeacherClassHomepageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A missing id makes findRequiredView fail, and the quoted field name appears in that error.
    target.mTitle = (ActivityTitleLayout) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    target.mLvClass = (RefreshListViewL) finder.castView((View) finder.findRequiredView(source, R.id.lv_class, "field 'mLvClass'"), R.id.lv_class, "field 'mLvClass'");
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mLvClass = null;
  }
}
