/*
 * Binds PKResultActivity's view fields. The constructor looks up each view by id under the source
 * view, checks its type and assigns it to the matching field; this works because those fields have
 * package access and the binder is in the same package. unbind reverses this by clearing every
 * field and the stored target, and a second unbind call throws. The fields assigned here and
 * cleared in unbind must match the @BindView declarations in the activity one for one.
 */
package com.fennorix.psdapp.student.pk.result;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.CircleImageView;
import com.fennorix.psdapp.cbusiness.common.view.HKFontTextView;

public class PKResultActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private PKResultActivity target;

  @UiThread
  public PKResultActivity_ViewBinding(PKResultActivity target, View source) {
    this.target = target;

    target.mLlBg = Utils.findRequiredViewAsType(source, R.id.ll_pkresult_bg, "field 'mLlBg'", LinearLayout.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_pkresult_close, "field 'mIvClose'", ImageView.class);
    target.mBtnPkAgain = Utils.findRequiredViewAsType(source, R.id.iv_pkresult_again, "field 'mBtnPkAgain'", ImageView.class);
    target.mBtnPkCancel = Utils.findRequiredViewAsType(source, R.id.iv_pkresult_cancel, "field 'mBtnPkCancel'", ImageView.class);
    target.mIvHeadLeft = Utils.findRequiredViewAsType(source, R.id.iv_pkresult_left, "field 'mIvHeadLeft'", CircleImageView.class);
    target.mIvHeadRight = Utils.findRequiredViewAsType(source, R.id.iv_pkresult_right, "field 'mIvHeadRight'", CircleImageView.class);
    target.mIvCrownLeft = Utils.findRequiredViewAsType(source, R.id.iv_left_win, "field 'mIvCrownLeft'", ImageView.class);
    target.mIvCrownRight = Utils.findRequiredViewAsType(source, R.id.iv_right_win, "field 'mIvCrownRight'", ImageView.class);
    target.mTvCorrectLeft = Utils.findRequiredViewAsType(source, R.id.tv_pkresult_correct_left, "field 'mTvCorrectLeft'", HKFontTextView.class);
    target.mTvCorrectRight = Utils.findRequiredViewAsType(source, R.id.tv_pkresult_correct_right, "field 'mTvCorrectRight'", HKFontTextView.class);
    target.mTvTimeLeft = Utils.findRequiredViewAsType(source, R.id.tv_pkresult_time_left, "field 'mTvTimeLeft'", HKFontTextView.class);
    target.mTvTimeRight = Utils.findRequiredViewAsType(source, R.id.tv_pkresult_time_right, "field 'mTvTimeRight'", HKFontTextView.class);
    target.mTvPointsLeft = Utils.findRequiredViewAsType(source, R.id.tv_pkresult_points_left, "field 'mTvPointsLeft'", HKFontTextView.class);
    target.mTvPointsRight = Utils.findRequiredViewAsType(source, R.id.tv_pkresult_points_right, "field 'mTvPointsRight'", HKFontTextView.class);
    target.mIvPointsLeft = Utils.findRequiredViewAsType(source, R.id.iv_pkresult_points_left, "field 'mIvPointsLeft'", ImageView.class);
    target.mIvPointsRight = Utils.findRequiredViewAsType(source, R.id.iv_pkresult_points_right, "field 'mIvPointsRight'", ImageView.class);
    target.mLl1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'mLl1'", LinearLayout.class);
    target.mLl2 = Utils.findRequiredViewAsType(source, R.id.ll_2, "field 'mLl2'", LinearLayout.class);
    target.mLl3 = Utils.findRequiredViewAsType(source, R.id.ll_3, "field 'mLl3'", LinearLayout.class);
    target.mLl4 = Utils.findRequiredViewAsType(source, R.id.ll_4, "field 'mLl4'", LinearLayout.class);
    target.mLl5 = Utils.findRequiredViewAsType(source, R.id.ll_5, "field 'mLl5'", LinearLayout.class);
    target.mLl6 = Utils.findRequiredViewAsType(source, R.id.ll_6, "field 'mLl6'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PKResultActivity target = this.target;
    // The target is read into a local first, so the guard can check it and the member can be
    // cleared before the fields are nulled through the local.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the views be collected even if the activity object stays
    // reachable.
    target.mLlBg = null;
    target.mIvClose = null;
    target.mBtnPkAgain = null;
    target.mBtnPkCancel = null;
    target.mIvHeadLeft = null;
    target.mIvHeadRight = null;
    target.mIvCrownLeft = null;
    target.mIvCrownRight = null;
    target.mTvCorrectLeft = null;
    target.mTvCorrectRight = null;
    target.mTvTimeLeft = null;
    target.mTvTimeRight = null;
    target.mTvPointsLeft = null;
    target.mTvPointsRight = null;
    target.mIvPointsLeft = null;
    target.mIvPointsRight = null;
    target.mLl1 = null;
    target.mLl2 = null;
    target.mLl3 = null;
    target.mLl4 = null;
    target.mLl5 = null;
    target.mLl6 = null;
  }
}
