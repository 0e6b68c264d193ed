/*
 * Binds the debug type list for ButterKnife: bind finds the required view with id lv_debug_type
 * and casts it into lvDebugType, and unbind sets that field back to null.
 */
package com.fennorix.psdapp.ui.activity.common;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class DebugTypeActivity$$ViewBinder<T extends DebugTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_debug_type, "field 'lvDebugType'");
    target.lvDebugType = finder.castView(view, R.id.lv_debug_type, "field 'lvDebugType'");
  }

  @Override public void unbind(T target) {
    target.lvDebugType = null;
  }
}
