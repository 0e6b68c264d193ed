/*
 * Connects the five bound fields of WakeUpClassmatesResultActivity to views found under a source
 * view, and clears them again on unbind. The constructor fills all of them at once, using Butter
 * Knife's required lookup, which throws when an id is missing or has the wrong type. unbind nulls
 * the fields and may run only once per binding.
 */
package com.fennorix.psdapp.student.myinfo.more.wake;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.HKFontTextView;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class WakeUpClassmatesResultActivity_ViewBinding implements Unbinder {
  private WakeUpClassmatesResultActivity target;

  @UiThread
  public WakeUpClassmatesResultActivity_ViewBinding(WakeUpClassmatesResultActivity target,
      View source) {
    this.target = target;

    // The quoted field names appear in the error message when a lookup fails.
    target.mRlWakeClassmate = Utils.findRequiredViewAsType(source, R.id.rl_wake_classmate, "field 'mRlWakeClassmate'", RelativeLayout.class);
    target.mTvWakeClassmate = Utils.findRequiredViewAsType(source, R.id.tv_wake_classmate, "field 'mTvWakeClassmate'", HKFontTextView.class);
    target.mTvWakeCard = Utils.findRequiredViewAsType(source, R.id.tv_wake_card_count, "field 'mTvWakeCard'", HKFontTextView.class);
    target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state, "field 'mPageState'", PageStateView.class);
    target.mLLWake = Utils.findRequiredViewAsType(source, R.id.ll_wake, "field 'mLLWake'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WakeUpClassmatesResultActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlWakeClassmate = null;
    target.mTvWakeClassmate = null;
    target.mTvWakeCard = null;
    target.mPageState = null;
    target.mLLWake = null;
  }
}
