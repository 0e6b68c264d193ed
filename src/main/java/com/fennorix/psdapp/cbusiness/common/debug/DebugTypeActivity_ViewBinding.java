/*
 * Binds and releases DebugTypeActivity's list view: the constructor stores the R.id.lv_debug_type
 * view from source into lvDebugType, and unbind clears it.
 */
package com.fennorix.psdapp.cbusiness.common.debug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;

public class DebugTypeActivity_ViewBinding implements Unbinder {
  private DebugTypeActivity target;

  @UiThread
  public DebugTypeActivity_ViewBinding(DebugTypeActivity target, View source) {
    this.target = target;

    target.lvDebugType = Utils.findRequiredViewAsType(source, R.id.lv_debug_type, "field 'lvDebugType'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugTypeActivity target = this.target;
    // The target is set to null before the field is cleared, so a second unbind call throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvDebugType = null;
  }
}
