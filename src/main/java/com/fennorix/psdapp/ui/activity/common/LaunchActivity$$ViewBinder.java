/*
 * Binds the launch screen's views for ButterKnife: bind looks up the logo ImageView and the update
 * ProgressBar by id, failing if either is missing, and casts them into mIvLogo and
 * mUpdateAppProgress. unbind sets both back to null.
 */
package com.fennorix.psdapp.ui.activity.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class LaunchActivity$$ViewBinder<T extends LaunchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_launchlogo, "field 'mIvLogo'");
    target.mIvLogo = finder.castView(view, R.id.iv_launchlogo, "field 'mIvLogo'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mUpdateAppProgress'");
    target.mUpdateAppProgress = finder.castView(view, R.id.progressBar, "field 'mUpdateAppProgress'");
  }

  @Override public void unbind(T target) {
    target.mIvLogo = null;
    target.mUpdateAppProgress = null;
  }
}
