/*
 * Connects HomeworkListActivity's annotated view fields to the views in its layout and releases
 * them again. bind looks up each of the eleven ids in the source with ButterKnife's Finder and
 * casts the view to the field's declared type. unbind sets the same eleven fields back to null.
 * The class sits in the activity's package because it writes the package-private fields directly.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

/**
 * 学生作业列表view包装类
 */
public class HomeworkListActivity$$ViewBinder<T extends HomeworkListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each findRequiredView call reports the quoted field
    // description if its id is missing from the source, so a layout lacking any of these ids stops
    // binding at that lookup.
    View view;
    view = finder.findRequiredView(source, R.id.ll_checkbox, "field 'mLlCheckBox'");
    target.mLlCheckBox = finder.castView(view, R.id.ll_checkbox, "field 'mLlCheckBox'");
    view = finder.findRequiredView(source, R.id.ll_check_state, "field 'mLlCheckState'");
    target.mLlCheckState = finder.castView(view, R.id.ll_check_state, "field 'mLlCheckState'");
    view = finder.findRequiredView(source, R.id.ll_check_subject, "field 'mLlCheckSubject'");
    target.mLlCheckSubject = finder.castView(view, R.id.ll_check_subject, "field 'mLlCheckSubject'");
    view = finder.findRequiredView(source, R.id.framelayout, "field 'mFrameLayout'");
    target.mFrameLayout = finder.castView(view, R.id.framelayout, "field 'mFrameLayout'");
    view = finder.findRequiredView(source, R.id.lv_stu_homework, "field 'mLvStuHomework'");
    target.mLvStuHomework = finder.castView(view, R.id.lv_stu_homework, "field 'mLvStuHomework'");
    view = finder.findRequiredView(source, R.id.page_state_view, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.page_state_view, "field 'mStateView'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.tv_check_state, "field 'mTvCheckState'");
    target.mTvCheckState = finder.castView(view, R.id.tv_check_state, "field 'mTvCheckState'");
    view = finder.findRequiredView(source, R.id.tv_check_subject, "field 'mTvCheckSubject'");
    target.mTvCheckSubject = finder.castView(view, R.id.tv_check_subject, "field 'mTvCheckSubject'");
    view = finder.findRequiredView(source, R.id.iv_check_subject, "field 'mIvCheckSubject'");
    target.mIvCheckSubject = finder.castView(view, R.id.iv_check_subject, "field 'mIvCheckSubject'");
    view = finder.findRequiredView(source, R.id.iv_check_state, "field 'mIvCheckState'");
    target.mIvCheckState = finder.castView(view, R.id.iv_check_state, "field 'mIvCheckState'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field drops the activity's view references, so any bound field read after
    // unbind is null.
    target.mLlCheckBox = null;
    target.mLlCheckState = null;
    target.mLlCheckSubject = null;
    target.mFrameLayout = null;
    target.mLvStuHomework = null;
    target.mStateView = null;
    target.mGridView = null;
    target.mTvCheckState = null;
    target.mTvCheckSubject = null;
    target.mIvCheckSubject = null;
    target.mIvCheckState = null;
  }
}
