/*
 * Connects StudentVipAreaActivity's refresh list, page state view and title bar fields to its
 * layout and releases them. The constructor finds each view by id in the source view and fails if
 * one is missing or of the wrong type, naming the field in the error. unbind nulls the three
 * fields and the stored target, so a second call throws IllegalStateException instead of clearing
 * twice.
 */
package com.fennorix.psdapp.student.classes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class StudentVipAreaActivity_ViewBinding implements Unbinder {
  private StudentVipAreaActivity target;

  @UiThread
  public StudentVipAreaActivity_ViewBinding(StudentVipAreaActivity target, View source) {
    this.target = target;

    target.mLvStudentVipArea = Utils.findRequiredViewAsType(source, R.id.lv_student_vip_area, "field 'mLvStudentVipArea'", RefreshListViewL.class);
    target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state, "field 'mPageState'", PageStateView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", ActivityTitleLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentVipAreaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvStudentVipArea = null;
    target.mPageState = null;
    target.mTitle = null;
  }
}
