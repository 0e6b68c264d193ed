/*
 * ButterKnife binder that fills the five view fields of StudentHomeworkListActivity from a source
 * view and sets them back to null on unbind.
 */
package com.fennorix.psdapp.student.homework.studenthomeworkrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.homework.view.HomeworkListSubjectView;

public class StudentHomeworkListActivity_ViewBinding implements Unbinder {
  private StudentHomeworkListActivity target;

  @UiThread
  public StudentHomeworkListActivity_ViewBinding(StudentHomeworkListActivity target, View source) {
    this.target = target;

    target.mHomeworkListSubjectView = Utils.findRequiredViewAsType(source, R.id.sb_subject_filter, "field 'mHomeworkListSubjectView'", HomeworkListSubjectView.class);
    target.mIvFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'mIvFilter'", ImageView.class);
    target.mLvStuHomework = Utils.findRequiredViewAsType(source, R.id.lv_stu_homework, "field 'mLvStuHomework'", RefreshListViewL.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'mStateView'", PageStateView.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentHomeworkListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeworkListSubjectView = null;
    target.mIvFilter = null;
    target.mLvStuHomework = null;
    target.mStateView = null;
    target.mBtnBack = null;
  }
}
