/*
 * Binds the two views of ElectronicHomeworkReportActivity for ButterKnife and stores each in the
 * activity's field; unbind sets them back to null. The target field marks whether the bindings are
 * live, so a second unbind throws IllegalStateException.
 */
package com.fennorix.psdapp.student.homework;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class ElectronicHomeworkReportActivity_ViewBinding implements Unbinder {
  private ElectronicHomeworkReportActivity target;

  @UiThread
  public ElectronicHomeworkReportActivity_ViewBinding(ElectronicHomeworkReportActivity target,
      View source) {
    this.target = target;

    // Both lookups throw if the id is missing under source or the view has another type, so the
    // layout must contain both.
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", PageStateView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElectronicHomeworkReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyView = null;
    target.rlEmpty = null;
  }
}
