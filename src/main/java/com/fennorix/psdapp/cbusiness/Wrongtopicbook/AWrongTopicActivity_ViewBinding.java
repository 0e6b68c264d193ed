/*
 * Binds the activity's annotated view fields by looking up each id in the source view and checking
 * its type. Each required lookup throws when the id is missing or the view has the wrong type, and
 * the description string names the field in that error. unbind clears the stored activity and then
 * nulls every bound field, so the activity's views are no longer referenced through them.
 */
package com.fennorix.psdapp.cbusiness.Wrongtopicbook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.widget.NavigationTitleBar;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class AWrongTopicActivity_ViewBinding implements Unbinder {
  private AWrongTopicActivity target;

  @UiThread
  public AWrongTopicActivity_ViewBinding(AWrongTopicActivity target, View source) {
    this.target = target;

    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.tvUnRemove = Utils.findRequiredViewAsType(source, R.id.tv_unremove, "field 'tvUnRemove'", TextView.class);
    target.tvRemove = Utils.findRequiredViewAsType(source, R.id.tv_remove, "field 'tvRemove'", TextView.class);
    // line is bound as a plain View, so no type check is made.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.mNavigationTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mNavigationTitleBar'", NavigationTitleBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'mStateView'", PageStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AWrongTopicActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means a failure while nulling fields still leaves the binding
    // without the activity.
    this.target = null;

    target.tvAll = null;
    target.tvUnRemove = null;
    target.tvRemove = null;
    target.line = null;
    target.mNavigationTitleBar = null;
    target.mWebView = null;
    target.mStateView = null;
  }
}
