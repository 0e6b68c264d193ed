/*
 * Connects LaunchActivity's logo and progress fields to their views inside the given root view,
 * and sets them back to null on unbind.
 */
package com.fennorix.psdapp.cbusiness.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;

public class LaunchActivity_ViewBinding implements Unbinder {
  private LaunchActivity target;

  @UiThread
  public LaunchActivity_ViewBinding(LaunchActivity target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type throws, and the description string names the
    // field in the error.
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_launchlogo, "field 'mIvLogo'", ImageView.class);
    target.mUpdateAppProgress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mUpdateAppProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LaunchActivity target = this.target;
    // target is cleared on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLogo = null;
    target.mUpdateAppProgress = null;
  }
}
