/*
 * ButterKnife binder: bind finds the apply button, the school-name input and the school-name label
 * in the source by id and stores each in the activity's matching field, and unbind sets those
 * three fields back to null.
 */
package com.fennorix.psdapp.ui.activity.register;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class ApplySchoolActivity$$ViewBinder<T extends ApplySchoolActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id makes binding fail with the quoted field name in
    // the message.
    view = finder.findRequiredView(source, R.id.btn_apply_school, "field 'mBtnApplySchool'");
    target.mBtnApplySchool = finder.castView(view, R.id.btn_apply_school, "field 'mBtnApplySchool'");
    view = finder.findRequiredView(source, R.id.edit_school_name, "field 'mEditSchoolName'");
    target.mEditSchoolName = finder.castView(view, R.id.edit_school_name, "field 'mEditSchoolName'");
    view = finder.findRequiredView(source, R.id.tv_school_name, "field 'mTvSchoolName'");
    target.mTvSchoolName = finder.castView(view, R.id.tv_school_name, "field 'mTvSchoolName'");
  }

  @Override public void unbind(T target) {
    target.mBtnApplySchool = null;
    target.mEditSchoolName = null;
    target.mTvSchoolName = null;
  }
}
