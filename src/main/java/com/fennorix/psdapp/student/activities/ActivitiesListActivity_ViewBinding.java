/*
 * Connects ActivitiesListActivity's two view fields to its layout and releases them. The
 * constructor looks up the list view and the page state view by id in the given source view, and
 * it fails if either is missing or has another type. unbind nulls both fields and clears the
 * stored target, so a second call throws IllegalStateException.
 */
package com.fennorix.psdapp.student.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class ActivitiesListActivity_ViewBinding implements Unbinder {
  private ActivitiesListActivity target;

  @UiThread
  public ActivitiesListActivity_ViewBinding(ActivitiesListActivity target, View source) {
    this.target = target;

    target.mLvActivity = Utils.findRequiredViewAsType(source, R.id.lv_activity, "field 'mLvActivity'", ListView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'mStateView'", PageStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitiesListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvActivity = null;
    target.mStateView = null;
  }
}
