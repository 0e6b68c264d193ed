/*
 * Wires the homework list screen's five view fields. bind finds each required view in the source
 * by id, casts it to the field's type and assigns it to the target; unbind sets the same five
 * fields back to null. The quoted field name passed with each id goes into the failure message
 * when a view is missing or has the wrong type. Renaming a field in the activity therefore means
 * changing both the strings and the assignments here.
 */
package com.fennorix.psdapp.student.homework;

import android.view.View;

import com.fennorix.psdapp.R;

public class StudentHomeworkListActivity$$ViewBinder<T extends com.fennorix.psdapp.student.homework.StudentHomeworkListActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sb_subject_filter, "field 'mHomeworkListSubjectView'");
    target.mHomeworkListSubjectView = finder.castView(view, R.id.sb_subject_filter, "field 'mHomeworkListSubjectView'");
    view = finder.findRequiredView(source, R.id.iv_filter, "field 'mIvFilter'");
    target.mIvFilter = finder.castView(view, R.id.iv_filter, "field 'mIvFilter'");
    view = finder.findRequiredView(source, R.id.lv_stu_homework, "field 'mLvStuHomework'");
    target.mLvStuHomework = finder.castView(view, R.id.lv_stu_homework, "field 'mLvStuHomework'");
    view = finder.findRequiredView(source, R.id.page_state_view, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.page_state_view, "field 'mStateView'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
  }

  @Override public void unbind(T target) {
    target.mHomeworkListSubjectView = null;
    target.mIvFilter = null;
    target.mLvStuHomework = null;
    target.mStateView = null;
    target.mBtnBack = null;
  }
}
