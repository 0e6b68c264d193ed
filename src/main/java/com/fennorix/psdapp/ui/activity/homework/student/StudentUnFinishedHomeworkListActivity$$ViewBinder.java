/*
 * Butter Knife binder for StudentUnFinishedHomeworkListActivity's three view fields. bind looks up
 * each required id and casts it to the field's type, and unbind nulls the same three fields.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;

public class StudentUnFinishedHomeworkListActivity$$ViewBinder<T extends com.fennorix.psdapp.ui.activity.homework.student.StudentUnFinishedHomeworkListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // A missing id or a view of the wrong type fails at bind time, and the error names the quoted
    // field.
    target.mLvStuHomework = (RefreshListViewL) finder.castView((View) finder.findRequiredView(source, R.id.lv_stu_homework, "field 'mLvStuHomework'"), R.id.lv_stu_homework, "field 'mLvStuHomework'");
    target.mStateView = (PageStateView) finder.castView((View) finder.findRequiredView(source, R.id.page_state_view, "field 'mStateView'"), R.id.page_state_view, "field 'mStateView'");
    target.mBtnBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.back_btn, "field 'mBtnBack'"), R.id.back_btn, "field 'mBtnBack'");
  }

  @Override
  public void unbind(T target) {
    // Each field assigned in bind is cleared here.
    target.mLvStuHomework = null;
    target.mStateView = null;
    target.mBtnBack = null;
  }
}
