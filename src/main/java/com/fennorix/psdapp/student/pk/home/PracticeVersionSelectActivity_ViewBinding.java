/*
 * Looks up the activity's list view and page state view by id inside the given root view and
 * stores them in the activity's fields; unbind clears them again. A binding can be unbound only
 * once: a second call finds target null and throws IllegalStateException.
 */
package com.fennorix.psdapp.student.pk.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class PracticeVersionSelectActivity_ViewBinding implements Unbinder {
  private PracticeVersionSelectActivity target;

  @UiThread
  public PracticeVersionSelectActivity_ViewBinding(PracticeVersionSelectActivity target,
      View source) {
    this.target = target;

    // The quoted field name is used in the error raised when a required view cannot be found or
    // has another type.
    target.mLvPracticeVersion = Utils.findRequiredViewAsType(source, R.id.lv_practice_version, "field 'mLvPracticeVersion'", RefreshListViewL.class);
    target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state, "field 'mPageState'", PageStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticeVersionSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvPracticeVersion = null;
    target.mPageState = null;
  }
}
