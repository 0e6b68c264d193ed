/*
 * Binds and releases DebugActivity's list view: the constructor finds R.id.lv_debug in the source
 * view and stores it in mLvDebug, and unbind clears it.
 */
package com.fennorix.psdapp.cbusiness.common.debug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;

public class DebugActivity_ViewBinding implements Unbinder {
  private DebugActivity target;

  @UiThread
  public DebugActivity_ViewBinding(DebugActivity target, View source) {
    this.target = target;

    target.mLvDebug = Utils.findRequiredViewAsType(source, R.id.lv_debug, "field 'mLvDebug'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugActivity target = this.target;
    // unbind works only once; a second call finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvDebug = null;
  }
}
