/*
 * Looks up the three ApplySchoolActivity views by resource ID, assigns them to its Bind-annotated
 * fields, and clears those fields again on unbind.
 */
package com.fennorix.psdapp.teacher.registerclass.applyschool;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class ApplySchoolActivity$$ViewBinder<T extends com.fennorix.psdapp.teacher.registerclass.applyschool.ApplySchoolActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found first and then cast to the field's type; the quoted field name appears in
   * the error raised when a view is missing or of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_apply_school, "field 'mBtnApplySchool'");
    target.mBtnApplySchool = finder.castView(view, R.id.btn_apply_school, "field 'mBtnApplySchool'");
    view = finder.findRequiredView(source, R.id.edit_school_name, "field 'mEditSchoolName'");
    target.mEditSchoolName = finder.castView(view, R.id.edit_school_name, "field 'mEditSchoolName'");
    view = finder.findRequiredView(source, R.id.tv_school_name, "field 'mTvSchoolName'");
    target.mTvSchoolName = finder.castView(view, R.id.tv_school_name, "field 'mTvSchoolName'");
  }

  /**
   * Nulls the fields so the activity stops holding the views.
   */
  @Override public void unbind(T target) {
    target.mBtnApplySchool = null;
    target.mEditSchoolName = null;
    target.mTvSchoolName = null;
  }
}
