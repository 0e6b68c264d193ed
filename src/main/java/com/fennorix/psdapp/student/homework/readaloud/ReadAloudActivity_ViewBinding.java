/*
 * Looks up three views of a ReadAloudActivity's layout by id and stores them in the activity's
 * fields. unbind later clears those same fields, so the activity no longer holds the views.
 */
package com.fennorix.psdapp.student.homework.readaloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.student.homework.view.ReadAloudFilterView;

public class ReadAloudActivity_ViewBinding implements Unbinder {
  private ReadAloudActivity target;

  @UiThread
  public ReadAloudActivity_ViewBinding(ReadAloudActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if source has no view with the id or the view is not of the
    // given class; the quoted field name appears in that error.
    target.iv_filter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'iv_filter'", ImageView.class);
    target.mLvReadAloud = Utils.findRequiredViewAsType(source, R.id.lv_read_aloud, "field 'mLvReadAloud'", RefreshListViewL.class);
    target.mReadAloudFilterView = Utils.findRequiredViewAsType(source, R.id.ra_filter, "field 'mReadAloudFilterView'", ReadAloudFilterView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadAloudActivity target = this.target;
    // A second unbind call throws here, because the first call nulls target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_filter = null;
    target.mLvReadAloud = null;
    target.mReadAloudFilterView = null;
  }
}
