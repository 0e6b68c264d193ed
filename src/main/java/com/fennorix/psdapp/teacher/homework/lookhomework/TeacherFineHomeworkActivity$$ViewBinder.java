/*
 * Finds the segment tab bar of a TeacherFineHomeworkActivity by resource id and stores it in
 * stlTypeSelect. Binding fails with the field description if the id is absent, and unbind sets the
 * field back to null.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.view.View;

import butterknife.ButterKnife;

import com.flyco.tablayout.SegmentTabLayout;
import com.fennorix.psdapp.R;

public class TeacherFineHomeworkActivity$$ViewBinder<T extends com.fennorix.psdapp.teacher.homework.lookhomework.TeacherFineHomeworkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stl_type_select, "field 'stlTypeSelect'");
    target.stlTypeSelect = finder.castView(view, R.id.stl_type_select, "field 'stlTypeSelect'");
  }

  @Override public void unbind(T target) {
    target.stlTypeSelect = null;
  }
}
