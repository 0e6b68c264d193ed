/*
 * A ButterKnife view binder: bind looks up the required stl_type_select view in source, casts it
 * and assigns it to stlTypeSelect, and unbind sets that field back to null.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.view.View;

import butterknife.ButterKnife;

import com.flyco.tablayout.SegmentTabLayout;
import com.fennorix.psdapp.R;

public class TeacherFineHomeworkActivity$$ViewBinder<T extends TeacherFineHomeworkActivity> implements butterknife.ButterKnife
    .ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.stlTypeSelect = (SegmentTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.stl_type_select, "field 'stlTypeSelect'"), R.id.stl_type_select, "field 'stlTypeSelect'");
  }

  @Override
  public void unbind(T target) {
    target.stlTypeSelect = null;
  }

}
