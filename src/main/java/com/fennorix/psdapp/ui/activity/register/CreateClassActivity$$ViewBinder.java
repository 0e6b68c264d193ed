/*
 * Wires the views of a CreateClassActivity layout into its fields through ButterKnife. bind looks
 * up each required id in the source and casts it to the field's declared type, and unbind clears
 * the same nine fields. The two methods must cover the same fields, because any field left set
 * after unbind still holds a reference to its view.
 */
package com.fennorix.psdapp.ui.activity.register;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class CreateClassActivity$$ViewBinder<T extends CreateClassActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls. findRequiredView fails with the quoted field description if the id
   * is not found in the source, and castView then converts the found view to the field's type.
   * This means the source must contain all nine ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_school_name, "field 'mTvSchoolName'");
    target.mTvSchoolName = finder.castView(view, R.id.tv_school_name, "field 'mTvSchoolName'");
    view = finder.findRequiredView(source, R.id.tv_grade_des, "field 'mTvSelectGrade'");
    target.mTvSelectGrade = finder.castView(view, R.id.tv_grade_des, "field 'mTvSelectGrade'");
    view = finder.findRequiredView(source, R.id.tv_class, "field 'mTvSelectClass'");
    target.mTvSelectClass = finder.castView(view, R.id.tv_class, "field 'mTvSelectClass'");
    view = finder.findRequiredView(source, R.id.tv_year, "field 'mTvSelectYear'");
    target.mTvSelectYear = finder.castView(view, R.id.tv_year, "field 'mTvSelectYear'");
    view = finder.findRequiredView(source, R.id.btn_create_class, "field 'mBntCreateClass'");
    target.mBntCreateClass = finder.castView(view, R.id.btn_create_class, "field 'mBntCreateClass'");
    view = finder.findRequiredView(source, R.id.rl_grade, "field 'mRlGrade'");
    target.mRlGrade = finder.castView(view, R.id.rl_grade, "field 'mRlGrade'");
    view = finder.findRequiredView(source, R.id.rl_class, "field 'mRlClass'");
    target.mRlClass = finder.castView(view, R.id.rl_class, "field 'mRlClass'");
    view = finder.findRequiredView(source, R.id.rl_year, "field 'mRlYear'");
    target.mRlYear = finder.castView(view, R.id.rl_year, "field 'mRlYear'");
    view = finder.findRequiredView(source, R.id.rg_section, "field 'mRgSection'");
    target.mRgSection = finder.castView(view, R.id.rg_section, "field 'mRgSection'");
  }

  /**
   * Nulls the fields in the same order bind set them, which drops the activity's references to the
   * bound views.
   */
  @Override public void unbind(T target) {
    target.mTvSchoolName = null;
    target.mTvSelectGrade = null;
    target.mTvSelectClass = null;
    target.mTvSelectYear = null;
    target.mBntCreateClass = null;
    target.mRlGrade = null;
    target.mRlClass = null;
    target.mRlYear = null;
    target.mRgSection = null;
  }
}
