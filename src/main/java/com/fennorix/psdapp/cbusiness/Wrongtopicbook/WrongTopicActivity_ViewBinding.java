/*
 * Connects the activity's @BindView fields to views in the inflated layout and clears them again.
 * The constructor looks up each id under source and assigns it. Butter Knife's findRequired
 * helpers throw if an id is missing or has the wrong type. unbind nulls every field and the stored
 * target, so a second call fails with IllegalStateException.
 */
package com.fennorix.psdapp.cbusiness.Wrongtopicbook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class WrongTopicActivity_ViewBinding implements Unbinder {
  private WrongTopicActivity target;

  @UiThread
  public WrongTopicActivity_ViewBinding(WrongTopicActivity target, View source) {
    this.target = target;

    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.tvUnRemove = Utils.findRequiredViewAsType(source, R.id.tv_unremove, "field 'tvUnRemove'", TextView.class);
    target.tvRemove = Utils.findRequiredViewAsType(source, R.id.tv_remove, "field 'tvRemove'", TextView.class);
    // line is declared as a plain View, so no type check is made here.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.llState = Utils.findRequiredViewAsType(source, R.id.ll_arranged_state, "field 'llState'", LinearLayout.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_arranged_state, "field 'ivState'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'mStateView'", PageStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WrongTopicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what lets a repeated unbind be detected.
    this.target = null;

    target.tvAll = null;
    target.tvUnRemove = null;
    target.tvRemove = null;
    target.line = null;
    target.llState = null;
    target.ivState = null;
    target.tvContent = null;
    target.mWebView = null;
    target.mStateView = null;
  }
}
