/*
 * Binds a StudyReorActivity's wvTalking and mPageState fields to the WebView and PageStateView
 * found under a source view, and nulls them again on unbind. The lookup throws if either id is
 * missing or has the wrong view type.
 */
package com.fennorix.psdapp.student.talkhomework;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class StudyReorActivity_ViewBinding implements Unbinder {
  private StudyReorActivity target;

  @UiThread
  public StudyReorActivity_ViewBinding(StudyReorActivity target, View source) {
    this.target = target;

    target.wvTalking = Utils.findRequiredViewAsType(source, R.id.webview, "field 'wvTalking'", WebView.class);
    target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'mPageState'", PageStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyReorActivity target = this.target;
    // Unbind works only once: target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvTalking = null;
    target.mPageState = null;
  }
}
