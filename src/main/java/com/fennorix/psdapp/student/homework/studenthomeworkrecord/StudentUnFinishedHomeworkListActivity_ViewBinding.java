/*
 * Connects the activity's three @BindView fields to their views by id and clears them again. The
 * constructor finds each id inside source and casts it to the field's type; findRequiredViewAsType
 * fails when a view is missing or of another type.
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

public class StudentUnFinishedHomeworkListActivity_ViewBinding implements Unbinder {
  private StudentUnFinishedHomeworkListActivity target;

  @UiThread
  public StudentUnFinishedHomeworkListActivity_ViewBinding(
      StudentUnFinishedHomeworkListActivity target, View source) {
    this.target = target;

    target.mLvStuHomework = Utils.findRequiredViewAsType(source, R.id.lv_stu_homework, "field 'mLvStuHomework'", RefreshListViewL.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'mStateView'", PageStateView.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'mBtnBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentUnFinishedHomeworkListActivity target = this.target;
    // unbind works once: it nulls the stored target, so a second call throws IllegalStateException
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvStuHomework = null;
    target.mStateView = null;
    target.mBtnBack = null;
  }
}
