/*
 * Connects ReadingPreviewActivity's page state view, player controls and article WebView to their
 * views. bind looks up each required id in source through the finder and casts it to the field's
 * type, and unbind nulls the same three fields.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class ReadingPreviewActivity$$ViewBinder<T extends com.fennorix.psdapp.ui.activity.homework.teacher.ReadingPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mStateView = finder.castView((View) finder.findRequiredView(source, R.id.page_state_view, "field 'mStateView'"), R.id.page_state_view, "field 'mStateView'");
    target.mPlayerView = finder.castView((View) finder.findRequiredView(source, R.id.player_view, "field 'mPlayerView'"), R.id.player_view, "field 'mPlayerView'");
    target.mWvReading = finder.castView((View) finder.findRequiredView(source, R.id.wv_reading, "field 'mWvReading'"), R.id.wv_reading, "field 'mWvReading'");
  }

  @Override
  public void unbind(T target) {
    target.mStateView = null;
    target.mPlayerView = null;
    target.mWvReading = null;
  }
}
