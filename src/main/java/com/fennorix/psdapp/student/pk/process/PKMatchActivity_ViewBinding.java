/*
 * Binds the views of a PKMatchActivity layout to the activity's fields and clears them again. The
 * constructor looks each id up in the given source view and assigns it to the matching field.
 * unbind must follow exactly once, when the views are no longer needed; it drops every field
 * reference.
 */
package com.fennorix.psdapp.student.pk.process;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;

public class PKMatchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private PKMatchActivity target;

  @UiThread
  public PKMatchActivity_ViewBinding(PKMatchActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the stated class,
    // so a layout change fails here instead of leaving a null field for later.
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_pkmatch_state, "field 'mTvState'", TextView.class);
    target.mTvMatch = Utils.findRequiredViewAsType(source, R.id.tv_pkmatch_match, "field 'mTvMatch'", TextView.class);
    target.mTvStill = Utils.findRequiredViewAsType(source, R.id.tv_pkmatch_care, "field 'mTvStill'", TextView.class);
    target.mFlState = Utils.findRequiredViewAsType(source, R.id.fl_pkmatch_state, "field 'mFlState'", FrameLayout.class);
    target.mIvChange = Utils.findRequiredViewAsType(source, R.id.iv_pkmatch_change, "field 'mIvChange'", ImageView.class);
    target.mIvReload = Utils.findRequiredViewAsType(source, R.id.iv_pkmatch_reload, "field 'mIvReload'", ImageView.class);
    target.mPkWave = Utils.findRequiredViewAsType(source, R.id.pk_loading, "field 'mPkWave'", PKMatchWaveView.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PKMatchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvState = null;
    target.mTvMatch = null;
    target.mTvStill = null;
    target.mFlState = null;
    target.mIvChange = null;
    target.mIvReload = null;
    target.mPkWave = null;
    target.mImg = null;
  }
}
