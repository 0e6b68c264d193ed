/*
 * Binds the debug activity's list view for ButterKnife: bind finds the required view with id
 * lv_debug and casts it into mLvDebug, and unbind clears that field again.
 */
package com.fennorix.psdapp.ui.activity.common;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class DebugActivity$$ViewBinder<T extends DebugActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_debug, "field 'mLvDebug'");
    target.mLvDebug = finder.castView(view, R.id.lv_debug, "field 'mLvDebug'");
  }

  @Override public void unbind(T target) {
    target.mLvDebug = null;
  }
}
