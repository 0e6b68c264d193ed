/*
 * Binds mKHInstallLayout of an AmoyclassActivity from a view tree and releases it on unbind.
 * findRequiredViewAsType throws if R.id.layout_install is missing or of another type. unbind may
 * run only once, because a second call finds the target cleared and throws IllegalStateException.
 */
package com.fennorix.psdapp.student.talkhomework;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.talkhomework.khinstall.KHInstallLayout;

public class AmoyclassActivity_ViewBinding implements Unbinder {
  private AmoyclassActivity target;

  @UiThread
  public AmoyclassActivity_ViewBinding(AmoyclassActivity target, View source) {
    this.target = target;

    target.mKHInstallLayout = Utils.findRequiredViewAsType(source, R.id.layout_install, "field 'mKHInstallLayout'", KHInstallLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AmoyclassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKHInstallLayout = null;
  }
}
