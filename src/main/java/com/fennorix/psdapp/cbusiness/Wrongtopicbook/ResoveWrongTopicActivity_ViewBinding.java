/*
 * Binds the activity's web view and page state view by id with type checks, and unbind clears the
 * stored activity and then both fields.
 */
package com.fennorix.psdapp.cbusiness.Wrongtopicbook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class ResoveWrongTopicActivity_ViewBinding implements Unbinder {
  private ResoveWrongTopicActivity target;

  @UiThread
  public ResoveWrongTopicActivity_ViewBinding(ResoveWrongTopicActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state, "field 'mPageState'", PageStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResoveWrongTopicActivity target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first leaves the binding without the activity even if nulling the fields
    // fails.
    this.target = null;

    target.mWebView = null;
    target.mPageState = null;
  }
}
