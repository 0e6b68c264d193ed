/*
 * Fills the activity's view fields from a root view and clears them again, following the
 * ButterKnife pattern. The constructor finds each view by id and casts it, and unbind nulls those
 * fields so the activity no longer refers to the views.
 */
package com.fennorix.psdapp.student.pk.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.HKFontTextView;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class PkArenaHomeActivity_ViewBinding implements Unbinder {
  private PkArenaHomeActivity target;

  @UiThread
  public PkArenaHomeActivity_ViewBinding(PkArenaHomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // missing from source or the view has a different type.
    target.mLvSelectSubject = Utils.findRequiredViewAsType(source, R.id.lv_select_subject, "field 'mLvSelectSubject'", ListView.class);
    target.tvStartCount = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStartCount'", HKFontTextView.class);
    target.tvPkCount = Utils.findRequiredViewAsType(source, R.id.tv_pk_count, "field 'tvPkCount'", HKFontTextView.class);
    target.tvStrengthCount = Utils.findRequiredViewAsType(source, R.id.tv_tili_count, "field 'tvStrengthCount'", HKFontTextView.class);
    target.mPageState = Utils.findRequiredViewAsType(source, R.id.load_view, "field 'mPageState'", PageStateView.class);
    target.mLlBindView = Utils.findRequiredViewAsType(source, R.id.ll_bind, "field 'mLlBindView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PkArenaHomeActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvSelectSubject = null;
    target.tvStartCount = null;
    target.tvPkCount = null;
    target.tvStrengthCount = null;
    target.mPageState = null;
    target.mLlBindView = null;
  }
}
