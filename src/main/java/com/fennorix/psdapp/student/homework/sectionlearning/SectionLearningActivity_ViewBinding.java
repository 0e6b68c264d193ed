/*
 * When constructed, binds the layout's web_view to SectionLearningActivity.mWebView; unbind
 * releases that reference again.
 */
package com.fennorix.psdapp.student.homework.sectionlearning;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;

public class SectionLearningActivity_ViewBinding implements Unbinder {
  private SectionLearningActivity target;

  @UiThread
  public SectionLearningActivity_ViewBinding(SectionLearningActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SectionLearningActivity target = this.target;
    // unbind works only once: it throws if target was already cleared, and otherwise nulls target
    // and then the bound field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
