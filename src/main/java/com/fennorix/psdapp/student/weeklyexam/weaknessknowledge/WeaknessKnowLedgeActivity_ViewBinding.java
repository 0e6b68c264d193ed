/*
 * Attaches the activity's six annotated view fields to the views under a given root, and detaches
 * them again. The constructor looks up each id with findRequiredViewAsType, which throws if a view
 * is missing or of another type. unbind nulls the fields and may run only once.
 */
package com.fennorix.psdapp.student.weeklyexam.weaknessknowledge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class WeaknessKnowLedgeActivity_ViewBinding implements Unbinder {
  private WeaknessKnowLedgeActivity target;

  @UiThread
  public WeaknessKnowLedgeActivity_ViewBinding(WeaknessKnowLedgeActivity target, View source) {
    this.target = target;

    target.mRLVBehave = Utils.findRequiredViewAsType(source, R.id.rlv_behave, "field 'mRLVBehave'", RefreshListViewL.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'mStateView'", PageStateView.class);
    target.mWbAll = Utils.findRequiredViewAsType(source, R.id.wb_all, "field 'mWbAll'", WeaknessButton.class);
    target.mWbResolved = Utils.findRequiredViewAsType(source, R.id.wb_resolved, "field 'mWbResolved'", WeaknessButton.class);
    target.mWbUnResolved = Utils.findRequiredViewAsType(source, R.id.wb_unresolved, "field 'mWbUnResolved'", WeaknessButton.class);
    target.mRvSubject = Utils.findRequiredViewAsType(source, R.id.rv_subject, "field 'mRvSubject'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeaknessKnowLedgeActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding must be paired with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what lets the check above catch later calls.
    this.target = null;

    target.mRLVBehave = null;
    target.mStateView = null;
    target.mWbAll = null;
    target.mWbResolved = null;
    target.mWbUnResolved = null;
    target.mRvSubject = null;
  }
}
