/*
 * Binds the sixteen views that PKLoadingActivity uses to its annotated fields, looking each one up
 * by id in a root view and checking its type. unbind sets every one of those fields back to null,
 * and it may be called only once.
 */
package com.fennorix.psdapp.student.pk.process;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.CircleImageView;
import com.fennorix.psdapp.cbusiness.common.view.HKFontTextView;

/**
 * Holds the activity it bound until unbind, which clears this reference and is how a second unbind
 * call is detected.
 */
public class PKLoadingActivity_ViewBinding implements Unbinder {
  private PKLoadingActivity target;

  @UiThread
  public PKLoadingActivity_ViewBinding(PKLoadingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view has another type, so the layout must contain every one of these ids.
    target.mRlUp = Utils.findRequiredViewAsType(source, R.id.rl_up, "field 'mRlUp'", RelativeLayout.class);
    target.mRlDown = Utils.findRequiredViewAsType(source, R.id.rl_down, "field 'mRlDown'", RelativeLayout.class);
    target.mLlUp = Utils.findRequiredViewAsType(source, R.id.ll_up, "field 'mLlUp'", LinearLayout.class);
    target.mLlDown = Utils.findRequiredViewAsType(source, R.id.ll_down, "field 'mLlDown'", LinearLayout.class);
    target.mIvUp = Utils.findRequiredViewAsType(source, R.id.iv_matchload_up, "field 'mIvUp'", CircleImageView.class);
    target.mIvDown = Utils.findRequiredViewAsType(source, R.id.iv_matchload_down, "field 'mIvDown'", CircleImageView.class);
    target.mTvUpName = Utils.findRequiredViewAsType(source, R.id.tv_matchload_up_name, "field 'mTvUpName'", HKFontTextView.class);
    target.mTvDownName = Utils.findRequiredViewAsType(source, R.id.tv_matchload_down_name, "field 'mTvDownName'", HKFontTextView.class);
    target.mTvUpWin = Utils.findRequiredViewAsType(source, R.id.tv_matchload_up_win, "field 'mTvUpWin'", HKFontTextView.class);
    target.mTvDownWin = Utils.findRequiredViewAsType(source, R.id.tv_matchload_down_win, "field 'mTvDownWin'", HKFontTextView.class);
    target.mTvUpLose = Utils.findRequiredViewAsType(source, R.id.tv_matchload_up_lose, "field 'mTvUpLose'", HKFontTextView.class);
    target.mTvDownLose = Utils.findRequiredViewAsType(source, R.id.tv_matchload_down_lose, "field 'mTvDownLose'", HKFontTextView.class);
    target.mIvVs = Utils.findRequiredViewAsType(source, R.id.iv_vs, "field 'mIvVs'", ImageView.class);
    target.mTvUpSchool = Utils.findRequiredViewAsType(source, R.id.tv_matchload_school_up, "field 'mTvUpSchool'", TextView.class);
    target.mTvDownSchool = Utils.findRequiredViewAsType(source, R.id.tv_matchload_school_down, "field 'mTvDownSchool'", TextView.class);
    target.mIvSameSchool = Utils.findRequiredViewAsType(source, R.id.iv_matchload_same, "field 'mIvSameSchool'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PKLoadingActivity target = this.target;
    // target is null only after an earlier unbind, so a second call throws instead of clearing
    // fields silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views of a destroyed activity be freed even while the
    // activity object itself is still reachable.
    target.mRlUp = null;
    target.mRlDown = null;
    target.mLlUp = null;
    target.mLlDown = null;
    target.mIvUp = null;
    target.mIvDown = null;
    target.mTvUpName = null;
    target.mTvDownName = null;
    target.mTvUpWin = null;
    target.mTvDownWin = null;
    target.mTvUpLose = null;
    target.mTvDownLose = null;
    target.mIvVs = null;
    target.mTvUpSchool = null;
    target.mTvDownSchool = null;
    target.mIvSameSchool = null;
  }
}
