/*
 * Generated ButterKnife binder. The constructor finds R.id.web_view in source and stores it in the
 * activity's mWebView, and fails if the view is missing or has another type. unbind nulls the
 * field and throws if called a second time.
 */
package com.fennorix.psdapp.cbusiness.home.scoreweb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;

public class AddScoreWebActivity_ViewBinding implements Unbinder {
  private AddScoreWebActivity target;

  @UiThread
  public AddScoreWebActivity_ViewBinding(AddScoreWebActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddScoreWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
