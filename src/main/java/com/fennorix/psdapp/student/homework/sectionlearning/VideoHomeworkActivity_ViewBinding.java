/*
 * Fills VideoHomeworkActivity's title bar and WebView fields from the source view by id. unbind
 * clears both fields so the activity stops referencing those views.
 */
package com.fennorix.psdapp.student.homework.sectionlearning;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.widget.NavigationTitleBar;

public class VideoHomeworkActivity_ViewBinding implements Unbinder {
  private VideoHomeworkActivity target;

  @UiThread
  public VideoHomeworkActivity_ViewBinding(VideoHomeworkActivity target, View source) {
    this.target = target;

    // Each lookup fails at construction if the id is absent or the view has another type, so both
    // views must exist in the layout.
    target.mNTBTitle = Utils.findRequiredViewAsType(source, R.id.ntb_title, "field 'mNTBTitle'", NavigationTitleBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoHomeworkActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNTBTitle = null;
    target.mWebView = null;
  }
}
